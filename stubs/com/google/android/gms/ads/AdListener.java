/*
 * Only onAdLoaded exists here; the SDK's listener has more callbacks.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener, whose SDK is not served.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}
}
