// Stand-in for the MoPub SDK's TrackingRequest (the served MoPub SDK is not used; see packages.md).
// No ad service is reachable, so tracking URLs are not called; a listener hears a failure.
package com.mopub.network;

import android.content.Context;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

public class TrackingRequest {
    public interface Listener extends Response.ErrorListener {
        void onResponse(String url);
    }

    public static void makeTrackingHttpRequest(Iterable<String> urls, Context context, Listener listener) {
        if (urls != null && listener != null) {
            for (String url : urls) {
                listener.onErrorResponse(new MoPubNetworkError(MoPubNetworkError.Reason.TRACKING_FAILURE));
            }
        }
    }

    public static void makeTrackingHttpRequest(String url, Context context, Listener listener) {
        if (url != null && listener != null) {
            listener.onErrorResponse(new MoPubNetworkError(MoPubNetworkError.Reason.TRACKING_FAILURE));
        }
    }
}
