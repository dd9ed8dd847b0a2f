// Stand-in for the MoPub SDK's MoPubConversionTracker (the served MoPub SDK is not used). The
// app-open report is only remembered as pending in preferences; it is marked done when a tracking
// call succeeds, which never happens without an ad service.
package com.mopub.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import com.mopub.network.TrackingRequest;
import com.qualezo.lib.ConversionTrackerListener;

public class MoPubConversionTracker {
    /** Preference key: a report is waiting to be sent. */
    public final String b;
    /** Preference key: the report was sent. */
    public final String c;
    public final SharedPreferences d;

    public MoPubConversionTracker(Context context) {
        String packageName = context.getPackageName();
        b = packageName + " wantToTrack";
        c = packageName + " tracked";
        d = context.getSharedPreferences("mopubSettings", Context.MODE_PRIVATE);
    }

    public void reportAppOpen(boolean sessionTracker) {
        if (d.getBoolean(c, false)) {
            return;
        }
        d.edit().putBoolean(b, true).apply();
        TrackingRequest.makeTrackingHttpRequest((String) null, null, new ConversionTrackerListener(this));
    }
}
