// Stand-in for the ad network's ad request: carries nothing, since no ad is fetched.
package com.google.ads;

public final class AdRequest {
	public AdRequest() {
	}
}
