// Stand-in for the Avid viewability SDK's AvidLoader (com.mopub:libAvid-mopub is not served).
// No script is downloaded: a load attempt only counts itself, a retry only counts itself.
package com.integralads.avid.library.mopub;

import android.content.Context;

public class AvidLoader {
    private final Context context;
    private int loadAttempts;
    private int retries;

    public AvidLoader(Context context) {
        this.context = context;
    }

    /** The context the loader checks the network with; null when none was given. */
    public static Context c(AvidLoader loader) {
        return loader.context;
    }

    /** Starts a load; the stand-in serves no viewability script. */
    public static void d(AvidLoader loader) {
        loader.loadAttempts++;
    }

    /** Schedules a later retry because no network was available. */
    public static void e(AvidLoader loader) {
        loader.retries++;
    }

    public final int getLoadAttempts() {
        return loadAttempts;
    }

    public final int getRetries() {
        return retries;
    }
}
