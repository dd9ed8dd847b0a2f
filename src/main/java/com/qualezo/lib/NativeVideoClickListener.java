/*
 * Handles a click on a MoPub native video ad. It logs a CLICKED adapter event, calls
 * MoPubVideoNativeAd.e with the ad and then e on the object that j returns. It then opens the
 * native video player with the values from g and f and the ad's y field.
 */
package com.qualezo.lib;

import android.view.View;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.BaseVideoPlayerActivity;
import com.mopub.nativeads.MoPubCustomEventVideoNative;

public class NativeVideoClickListener implements View.OnClickListener
{
    public final MoPubCustomEventVideoNative.MoPubVideoNativeAd ad;

    public NativeVideoClickListener(final MoPubCustomEventVideoNative.MoPubVideoNativeAd ad) {
        this.ad = ad;
    }

    @Override
	public void onClick(final View view) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CLICKED, MoPubCustomEventVideoNative.ADAPTER_NAME);
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.e(this.ad);
        MoPubCustomEventVideoNative.MoPubVideoNativeAd.j(this.ad).e();
        BaseVideoPlayerActivity.startNativeVideo(MoPubCustomEventVideoNative.MoPubVideoNativeAd.g(this.ad), MoPubCustomEventVideoNative.MoPubVideoNativeAd.f(this.ad), this.ad.y);
    }
}
