package com.qualezo.lib;

import android.net.Uri;

/**
 * The uri the app's content provider is serving on the current binder thread, for code further
 * down (file caches, logs) that needs to know which request it works for.
 */
public final class CallingUri {

    public static final ThreadLocal<Uri> threadLocal = new ThreadLocal<>();

    private CallingUri() {
    }

    public static void set(Uri uri) {
        threadLocal.set(uri);
    }

    /** The uri being served on this thread, or null outside a provider call. */
    public static Uri get() {
        return threadLocal.get();
    }
}
