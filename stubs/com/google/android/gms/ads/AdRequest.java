/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): the request that AdView.loadAd
 * takes.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public Builder addTestDevice(String device) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
