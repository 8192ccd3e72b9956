/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): an empty view that takes an ad
 * request and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	/** An asked-for ad never arrives here, so the view stays loading once asked. */
	public boolean isLoading() {
		return request != null;
	}
}
