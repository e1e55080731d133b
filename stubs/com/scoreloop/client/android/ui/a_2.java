// Stand-in for the score service's app observer.
package com.scoreloop.client.android.ui;

public interface a_2 {
	boolean c();
}
