// Stand-in for the mobile ad SDK's AdListener: the app overrides these callbacks, and the
// stand-in never calls them, since it serves no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
