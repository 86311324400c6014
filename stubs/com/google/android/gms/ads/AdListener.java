// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt): ad events, none acted on by default.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has empty onAdFailedToLoad, onAdOpened and onAdClosed callbacks; this
 * stub has only onAdLoaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
