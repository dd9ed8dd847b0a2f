/*
 * Handles the result of a conversion tracking request: a successful response sets two of the
 * tracker's stored flags, one to true and one to false.
 */
package com.qualezo.lib;

import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.network.TrackingRequest;
import com.mopub.volley.VolleyError;

public class ConversionTrackerListener implements TrackingRequest.Listener {
    public final MoPubConversionTracker tracker;

    public ConversionTrackerListener(MoPubConversionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {}

    @Override
    public void onResponse(String response) {
        this.tracker.d.edit().putBoolean(this.tracker.c, true).putBoolean(this.tracker.b, false).apply();
    }
}
