/*
 * Click listener that forwards a tap on a video native ad to static helpers of the ad class: it
 * calls e on the ad, then calls e and handleCtaClick on the object j returns, passing what g
 * returns.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.nativeads.MoPubCustomEventVideoNative;

public class NativeVideoClickListener2 implements View.OnClickListener {
    public final MoPubCustomEventVideoNative.MoPubVideoNativeAd ad;

    public NativeVideoClickListener2(MoPubCustomEventVideoNative.MoPubVideoNativeAd moPubVideoNativeAd) {
        this.ad = moPubVideoNativeAd;
    }

    @Override
    public void onClick(View view) {
        // The three calls run in this order on every click.
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.e(this.ad);
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.j(this.ad).e();
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.j(this.ad).handleCtaClick(MoPubCustomEventVideoNative.MoPubVideoNativeAd.g(this.ad));
    }
}
