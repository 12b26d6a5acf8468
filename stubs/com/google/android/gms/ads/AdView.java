// Stand-in for the ad service's banner view: nothing is served, so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loads nothing here, unlike the real banner view, which fetches an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
