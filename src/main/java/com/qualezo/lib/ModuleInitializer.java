package com.qualezo.lib;

import android.content.Context;

/**
 * Hands the application context to the viewability modules once they start.
 */
public final class ModuleInitializer {
    public static Context context;

    private ModuleInitializer() {
    }

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
