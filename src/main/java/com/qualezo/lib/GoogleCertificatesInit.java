/*
 * Stores the application context once; later calls only log a warning, and a null context on the
 * first call leaves the field unset so that a later call can still set it.
 */
package com.qualezo.lib;

import android.content.Context;
import android.util.Log;

public final class GoogleCertificatesInit {
    public static Context appContext;

    static {
        new Object();
    }

    public static synchronized void initialize(Context context) {
        if (appContext == null) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
            return;
        }

        Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
    }
}
