/*
 * One instance holds one ad. loadNative releases any earlier ad and starts a new load. When the
 * ads library reports the ad loaded, it inflates the given layout into the frame and registers the
 * title and button for taps. destroy releases the ad, and any callback that comes later is
 * ignored.
 */
package com.pelvavex.allstory.saver.videostatus.Utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.pelvavex.allstory.saver.videostatus.R;

import java.util.Arrays;

/**
 * Loads a native ad into a frame of the menu screens, as FbNativeBanner_Utils does for the
 * banners, and only when AdsSettingUtils.showAd() says so.
 */
public class NativeUtils {

    private NativeAd nativeAd;

    public void loadNative(Activity activity, int layout, FrameLayout frame) {
        // With ads off, nothing is loaded and the frame keeps whatever it showed.
        if (!AdsSettingUtils.showAd()) {
            return;
        }
        // A new load, as for a view made anew, releases the ad held before.
        destroy();
        nativeAd = new NativeAd(activity, activity.getResources().getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the ad held now fills the frame.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflated against the frame to get its layout parameters but not attached, so
                // removeAllViews below can first drop a previous ad's view.
                View adView = LayoutInflater.from(activity).inflate(layout, frame, false);
                frame.removeAllViews();
                frame.addView(adView);
                TextView title = adView.findViewById(R.id.native_ad_title);
                Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                callToAction.setText(nativeAd.getAdCallToAction());
                callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // No media view is passed, so only the title and the call-to-action react to taps.
                nativeAd.registerViewForInteraction(adView, null, Arrays.<View>asList(title, callToAction));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
