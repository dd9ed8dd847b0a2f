/*
 * VisibilityTracker listener that reacts to visibility changes of a MoPub native video ad's views
 * by calling the static members a and b of the ad's class.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.VisibilityTracker;
import com.mopub.nativeads.MoPubCustomEventVideoNative;

import java.util.List;

public class VideoVisibilityListener implements VisibilityTracker.VisibilityTrackerListener {

    public final MoPubCustomEventVideoNative.MoPubVideoNativeAd ad;

    public VideoVisibilityListener(MoPubCustomEventVideoNative.MoPubVideoNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
        // Runs when some view is visible and a(ad) is false: passes true to a, then calls b. The
        // other branch mirrors this with false when some view is invisible and a(ad) is true, and
        // the visible test is checked first.
        if (!visibleViews.isEmpty() && !MoPubCustomEventVideoNative.MoPubVideoNativeAd.a(ad)) {
            MoPubCustomEventVideoNative.MoPubVideoNativeAd.a(ad, true);
            MoPubCustomEventVideoNative.MoPubVideoNativeAd.b(ad);
        } else if (!invisibleViews.isEmpty() && MoPubCustomEventVideoNative.MoPubVideoNativeAd.a(ad)) {
            MoPubCustomEventVideoNative.MoPubVideoNativeAd.a(ad, false);
            MoPubCustomEventVideoNative.MoPubVideoNativeAd.b(ad);
        }
    }
}
