// Stand-in for the score service's submit observer: a() is called once a submitted score is taken.
package com.scoreloop.client.android.ui;

public interface b {
	void a();
}
