// Stand-in for the mobile ad SDK's banner view: an empty View that a layout can inflate. It serves
// no ad, so its listener never hears of a load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores attrs; the SDK's AdView reads adSize and adUnitId.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}
