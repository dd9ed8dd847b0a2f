package com.qualezo.lib;

import android.util.Log;

/**
 * Takes the usage records of the on-device language features. The app sends them nowhere (it
 * has no usage service to send them to); they are written to the debug log when its tag is
 * loggable, and records asked for lazily are made only then.
 */
public final class UsageLogger implements EventLogger {
    private static final String TAG = "MlUsageLogger";
    private static UsageLogger instance;

    public final MlAppContext context;

    private UsageLogger(MlAppContext context) {
        this.context = context;
    }

    /** The logger of the application; the first context given names it. */
    public static synchronized UsageLogger getInstance(MlAppContext context) {
        if (instance == null) {
            instance = new UsageLogger(context);
        }
        return instance;
    }

    public void log(MlEvent.Builder event, LogEventType type) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, type + ": " + event.build());
        }
    }

    /** Makes the record only if it will be written. */
    public void logLazy(Provider<MlEvent.Builder> event, LogEventType type) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            log(event.get(), type);
        }
    }

    @Override
    public void log(Provider<MlEvent.Builder> event, LogEventType type) {
        logLazy(event, type);
    }
}
