/*
 * STAND-IN for Google Mobile Ads' AdListener (no ad service here): what the AdView stand-in reports.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    /**
     * only two callbacks, unlike the real AdListener, which also has onAdClosed and
     * onAdFailedToLoad
     */
    public void onAdLoaded() {
    }
}
