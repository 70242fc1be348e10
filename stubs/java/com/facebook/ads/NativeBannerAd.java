/*
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
