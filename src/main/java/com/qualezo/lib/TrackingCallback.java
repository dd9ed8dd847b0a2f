/*
 * Listener wrapper for tracking requests that logs each success or failure through the SDK logger
 * and then forwards the event to an optional delegate listener. A null delegate only stops the
 * forwarding; the logging still happens.
 */
package com.qualezo.lib;

import com.mopub.common.logging.MoPubLog;
import com.mopub.network.TrackingRequest;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

public final class TrackingCallback implements TrackingRequest.Listener {
    public final TrackingRequest.Listener listener;
    public final String url;

    public TrackingCallback(TrackingRequest.Listener listener, String str) {
        this.listener = listener;
        this.url = str;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The failure log names the endpoint given at construction, while the success log names
        // the response string passed in.
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, StringBuilders.newBuilder("Failed to hit tracking endpoint: ").append(this.url).toString());
        Response.ErrorListener errorListener = this.listener;
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
    }

    @Override
    public void onResponse(String str) {
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, StringBuilders.concat("Successfully hit tracking endpoint: ", str));
        TrackingRequest.Listener listener = this.listener;
        if (listener != null) {
            listener.onResponse(str);
        }
    }
}
