/*
 * Sends ad loader results to a MoPubNative instance: success responses to the static a method,
 * errors to the instance a method.
 */
package com.qualezo.lib;

import com.mopub.nativeads.MoPubNative;
import com.mopub.network.AdLoader;
import com.mopub.network.AdResponse;
import com.mopub.volley.VolleyError;

public class NativeAdLoaderListener implements AdLoader.Listener {
    public final MoPubNative moPubNative;

    public NativeAdLoaderListener(MoPubNative moPubNative) {
        this.moPubNative = moPubNative;
    }

    @Override
    public void onSuccess(AdResponse response) {
        MoPubNative.a(this.moPubNative, response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.moPubNative.a(volleyError);
    }
}
