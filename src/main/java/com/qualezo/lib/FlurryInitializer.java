package com.qualezo.lib;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.qualezo.lib.ui.main.App;

/**
 * Starts the Flurry agent once per process with the application key of the current ad setup's
 * flurryNative source. Test mode clears loaded so that the next use starts it with the new key.
 */
public class FlurryInitializer {
    public static FlurryInitializer instance;
    public boolean loaded;

    public static synchronized FlurryInitializer getInstance() {
        if (instance == null) {
            instance = new FlurryInitializer();
        }
        return instance;
    }

    /**
     * Does nothing once started, or while the setup has no Flurry application key.
     */
    public synchronized void ensureInitialized() {
        if (loaded) {
            return;
        }
        String apiKey = AdTracker.getInstance().adSetup.flurryConfig.apiKey;
        if (TextUtils.isEmpty(apiKey)) {
            return;
        }
        new FlurryAgent.Builder()
                .withLogEnabled(AdTracker.getInstance().adSetup.testMode)
                .withCaptureUncaughtExceptions(false)
                .build(App.app.appContext, apiKey);
        loaded = true;
    }
}
