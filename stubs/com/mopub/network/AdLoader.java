// Stand-in for the MoPub SDK's AdLoader (the served MoPub SDK is not used). No request goes out;
// errors delivered through a() go to the listener.
package com.mopub.network;

import android.content.Context;

import com.mopub.common.AdFormat;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;

public class AdLoader {
    public interface Listener extends Response.ErrorListener {
        void onSuccess(AdResponse response);
    }

    private final Listener listener;
    private boolean failed;
    private int downloads;

    /** The response of the last load; the stand-in receives none, so it stays null. */
    protected AdResponse adResponse;

    public AdLoader(Listener listener) {
        this.listener = listener;
    }

    /** A loader for the ad unit at url; the stand-in sends no request. */
    public AdLoader(String url, AdFormat adFormat, String adUnitId, Context context, Listener listener) {
        this(listener);
    }

    /** Ends the load with an error; only the first error is reported. */
    public void a(VolleyError error) {
        if (failed) {
            return;
        }
        failed = true;
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    /** The creative arrived; counted, no tracking server is reachable. */
    public void creativeDownloadSuccess() {
        downloads++;
    }

    public int getDownloads() {
        return downloads;
    }

    public boolean hasFailed() {
        return failed;
    }
}
