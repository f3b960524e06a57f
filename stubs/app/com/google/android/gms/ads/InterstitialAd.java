package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the full-screen ad (the ad service is not rebuilt): a request loads a blank ad at
 * once, and showing it opens and closes it.
 */
public class InterstitialAd {
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (request != null && mAdListener != null)
			mAdListener.onAdLoaded();
	}

	public void show() {
		if (mAdListener != null) {
			mAdListener.onAdOpened();
			mAdListener.onAdClosed();
		}
	}
}
