/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that is never loaded, so it is never shown. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
