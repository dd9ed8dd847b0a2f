package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;
import com.mopub.common.SdkInitializationListener;

/**
 * Holds the listener waiting for the ad SDK to finish starting. {@link #finish()} posts
 * {@link InitializationFinisher}, which tells the listener once and then drops it.
 */
public class SdkInitializer {
    public SdkInitializationListener listener;

    public SdkInitializer(SdkInitializationListener listener) {
        this.listener = listener;
    }

    /** Reports the end of initialisation on the main thread. */
    public final void finish() {
        new Handler(Looper.getMainLooper()).post(new InitializationFinisher(this));
    }
}
