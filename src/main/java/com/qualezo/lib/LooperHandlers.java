/*
 * Static helpers: mainLooper gives the main thread's looper, and newHandler wraps any looper in a
 * plain LooperHandler with no callback.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes handlers for loopers.
 */
public final class LooperHandlers {
    private LooperHandlers() {
    }

    public static Looper mainLooper() {
        return Looper.getMainLooper();
    }

    public static Handler newHandler(Looper looper) {
        return new LooperHandler(looper);
    }
}
