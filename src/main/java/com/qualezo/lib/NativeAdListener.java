/*
 * Receives the outcome of a custom-event native ad load and passes it back to the owning
 * MoPubNative. On success it looks up a renderer for the ad; if none matches, it fails with a
 * renderer configuration error. Otherwise it wraps the ad in a NativeAd for the load listener. On
 * failure it logs the error code and forwards it with an empty string.
 */
package com.qualezo.lib;

import android.content.Context;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.network.AdResponse;

public class NativeAdListener implements CustomEventNative.CustomEventNativeListener {
    public final MoPubNative moPubNative;
    public final AdResponse adResponse;

    public NativeAdListener(MoPubNative moPubNative, AdResponse adResponse) {
        this.moPubNative = moPubNative;
        this.adResponse = adResponse;
    }

    @Override
    public void onNativeAdLoaded(BaseNativeAd nativeAd) {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_SUCCESS);
        MoPubNative.a(moPubNative, null);

        Context context = moPubNative.a();
        // With no context the load ends here, and neither success nor failure is reported.
        if (context == null) return;

        MoPubAdRenderer renderer = moPubNative.j.getRendererForAd(nativeAd);
        if (renderer == null) {
            // Routed through onNativeAdFailed so that a missing renderer is logged and forwarded
            // like any other failure.
            onNativeAdFailed(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            return;
        }

        if (MoPubNative.a(moPubNative) != null) {
            MoPubNative.a(moPubNative).creativeDownloadSuccess();
        }

        final NativeAd moPubNativeAd = new NativeAd(context,
                adResponse,
                MoPubNative.b(moPubNative),
                nativeAd,
                renderer);

        MoPubNative.c(moPubNative).onNativeLoad(moPubNativeAd);
    }

    @Override
    public void onNativeAdFailed(final NativeErrorCode errorCode) {
        MoPubLog.log(MoPubLog.AdLogEvent.LOAD_FAILED, errorCode.getIntCode(), errorCode.toString());
        MoPubNative.a(moPubNative, null);

        moPubNative.a("", errorCode);
    }
}
