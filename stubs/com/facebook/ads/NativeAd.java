/*
 * Only passes its arguments to NativeAdBase.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's native ad; see NativeAdBase.
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
