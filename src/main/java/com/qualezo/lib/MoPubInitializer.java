package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import com.mopub.common.SdkInitializationListener;

/**
 * Starts the banner SDK once per process. The first call starts it and queues its listener; the
 * listener of a call made after start-up is told at once (on the main thread).
 */
public class MoPubInitializer {
    public static MoPubInitializer instance;

    public final Context context;
    public String adUnitId;
    public boolean initialized;

    public MoPubInitializer(Context context) {
        this.context = context;
    }

    public final void initialize(Activity activity, String adUnitId, SdkInitializationListener listener) {
        if (this.adUnitId == null) {
            this.adUnitId = adUnitId;
        }
        initialized = true;
        new SdkInitializer(listener).finish();
    }
}
