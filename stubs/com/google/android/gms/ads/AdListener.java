/*
 * Only onAdClosed is offered, unlike the library's listener.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener: the one callback the app overrides.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
