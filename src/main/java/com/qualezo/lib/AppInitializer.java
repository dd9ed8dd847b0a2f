package com.qualezo.lib;

import android.app.Application;

/**
 * Runs the process bootstrap from Application.attachBaseContext, before any provider or onCreate.
 * It runs once per process; a second install (a re-attached base context) changes nothing.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static synchronized void install(Application application) {
        if (BootstrapRegistry.isInstalled()) {
            return;
        }
        BootstrapRegistry.applicationContext = application;
        new AppBootstrap().init();
    }
}
