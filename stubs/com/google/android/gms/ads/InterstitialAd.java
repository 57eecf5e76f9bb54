// Stand-in for the ad service's full-screen ad (the ad service is not rebuilt): a load reports
// onAdLoaded and makes the ad loaded; show() is logged, uses it up and reports onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd (Context context) {
	}

	public void setAdUnitId (String adUnitId) {
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	public void loadAd (AdRequest request) {
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded () {
		return loaded;
	}

	/**
	 * Closes at once; the real ad closes when dismissed.
	 */
	public void show () {
		loaded = false;
		Log.i("InterstitialAd", "shown");
		if (listener != null) listener.onAdClosed();
	}
}
