// Stand-in for the ad service's listener (the ad service is not rebuilt): the callbacks AndroidLauncher overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	/**
	 * Only two callbacks here; the real AdListener also has onAdFailedToLoad.
	 */
	public void onAdLoaded () {
	}

	public void onAdClosed () {
	}
}
