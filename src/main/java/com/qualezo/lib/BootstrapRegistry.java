package com.qualezo.lib;

import android.content.Context;

/** Holds the process's installed bootstrap and the application context it was installed for. */
public final class BootstrapRegistry {
    /** Null until a bootstrap has run in this process. */
    public static volatile BootstrapHook current;
    public static volatile Context applicationContext;

    private BootstrapRegistry() {
    }

    public static boolean isInstalled() {
        return current != null;
    }
}
