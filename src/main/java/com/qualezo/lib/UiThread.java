package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
public enum UiThread {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
