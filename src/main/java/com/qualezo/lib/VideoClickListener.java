/*
 * Click handler for a native video ad. On each click it calls resetProgress on the object returned
 * by k, seeks the object returned by j to position 0, then calls the ad's static d and b with
 * false.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.nativeads.MoPubCustomEventVideoNative;

public class VideoClickListener implements View.OnClickListener{
    public final MoPubCustomEventVideoNative.MoPubVideoNativeAd ad;

    public VideoClickListener(MoPubCustomEventVideoNative.MoPubVideoNativeAd moPubVideoNativeAd) {
        ad = moPubVideoNativeAd;
    }

    @Override
    public void onClick(View view) {
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.k(ad).resetProgress();
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.j(ad).seekTo(0);
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.d(ad, false);
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.b(ad, false);
    }
}
