/*
 * Requests ads from the Google Mobile Ads SDK: a banner loads into a given view, and an
 * interstitial shows itself once loaded unless the static flag says otherwise.
 */
package hit.widgets;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner and the interstitial.
 */
public class AdHelper {

	/**
	 * Set while the screen that asked for an interstitial is left, so a late one is not shown.
	 */
	public static boolean NOT_NEED_TO_LOAD_ADD = false;

	public static void loadAdBanner(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void loadAdFullAndShow(Activity activity, String adUnitId) {
		// A new interstitial is built on each call.
		final InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// The flag is read when loading finishes, not when the ad was asked for.
				if (!NOT_NEED_TO_LOAD_ADD) {
					interstitial.show();
				}
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
