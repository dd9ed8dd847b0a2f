package com.qualezo.lib;

import android.content.ComponentName;

/**
 * Starts the ad service with an action built by an {@link IntentBuilder}.
 */
public final class ServiceLauncher {
    private ServiceLauncher() {
    }

    /** @return the started service, or null when the system refused to start it */
    public static ComponentName start(IntentBuilder builder) {
        return ServiceStarter.start(builder);
    }
}
