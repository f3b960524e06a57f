package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner view (the ad service is not rebuilt): a blank view as high as its ad
 * size.
 */
public class AdView extends View {
	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		setMinimumHeight(adSize.getHeight());
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
