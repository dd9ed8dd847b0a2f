package com.qualezo.lib;

import android.content.ComponentName;
import android.util.Log;

/**
 * Starts the service that an {@link IntentBuilder} addresses.
 */
public final class ServiceStarter {
    private ServiceStarter() {
    }

    /**
     * @return the started service, or null when the system refused to start it (for example a
     * background start that the platform does not allow)
     */
    public static ComponentName start(IntentBuilder builder) {
        try {
            return builder.context.startService(builder.intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w("Txtr:app", "could not start service for " + builder.intent, e);
            return null;
        }
    }
}
