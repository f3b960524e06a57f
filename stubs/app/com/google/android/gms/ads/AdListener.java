package com.google.android.gms.ads;

/**
 * Stand-in for the ad event callbacks (the ad service is not rebuilt).
 */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
