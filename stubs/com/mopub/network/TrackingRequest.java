// Stand-in for the MoPub SDK's TrackingRequest (the served MoPub SDK is not used). No ad service is
// reachable, so tracking URLs are not called; a listener hears a failure.
package com.mopub.network;

import android.content.Context;
import android.net.Uri;

import com.mopub.mobileads.VastTracker;

import java.util.ArrayList;
import java.util.List;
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

    /**
     * Fires the VAST trackers not yet fired (repeatable ones every time), with the error code,
     * play position and asset filled into their macros.
     */
    public static void makeVastTrackingHttpRequest(List<VastTracker> trackers, String errorCode,
                                                   Integer contentPlayHead, String assetUri, Context context) {
        List<String> urls = new ArrayList<>();
        for (VastTracker tracker : trackers) {
            if (tracker.isTracked() && !tracker.isRepeatable()) {
                continue;
            }
            String url = tracker.getContent();
            if (errorCode != null) {
                url = url.replace("[ERRORCODE]", errorCode);
            }
            if (contentPlayHead != null) {
                int millis = contentPlayHead;
                url = url.replace("[CONTENTPLAYHEAD]", String.format(java.util.Locale.US, "%02d:%02d:%02d.%03d",
                        millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000));
            }
            if (assetUri != null) {
                url = url.replace("[ASSETURI]", Uri.encode(assetUri));
            }
            urls.add(url);
            tracker.setTracked();
        }
        makeTrackingHttpRequest(urls, context, null);
    }

    public static void makeTrackingHttpRequest(String url, Context context, Listener listener) {
        if (url != null && listener != null) {
            listener.onErrorResponse(new MoPubNetworkError(MoPubNetworkError.Reason.TRACKING_FAILURE));
        }
    }
}
