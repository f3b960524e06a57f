package com.google.android.gms.ads;

/**
 * Stand-in for an ad request (the ad service is not rebuilt).
 */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
