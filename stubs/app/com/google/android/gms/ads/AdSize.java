package com.google.android.gms.ads;

/**
 * Stand-in for the banner sizes (the ad service is not rebuilt); heights in pixels.
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int mHeight;

	public AdSize(int height) {
		mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}
}
