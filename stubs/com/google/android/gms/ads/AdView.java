// Stand-in for the ad service's banner view (the ad service is not rebuilt): a plain View whose
// load is logged and reports onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView (Context context) {
		super(context);
	}

	public void setAdUnitId (String adUnitId) {
	}

	public void setAdSize (AdSize size) {
	}

	public void setAdListener (AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Calls back at once; the real loadAd is asynchronous.
	 */
	public void loadAd (AdRequest request) {
		Log.i("AdView", "banner loaded");
		if (listener != null) listener.onAdLoaded();
	}
}
