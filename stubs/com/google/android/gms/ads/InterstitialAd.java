// Stand-in for the mobile ad SDK's interstitial: it serves no ad, so nothing is ever loaded,
// isLoaded() stays false, no listener hears of a load and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/**
	 * Unlike the SDK, no throw when unit ID unset.
	 */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
