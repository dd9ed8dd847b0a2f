package com.qualezo.lib;

import com.mopub.network.AdLoader;
import com.mopub.network.MoPubNetworkError;

/**
 * AdLoader runnable that notifies its associated AdLoader that a no fill error has occurred.
 */
public class NoFillErrorRunnable implements Runnable {
    public final AdLoader adLoader;

    public NoFillErrorRunnable(final AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void run() {
        // A new error object is built on every run, so each run delivers its own NO_FILL error.
        adLoader.a(new MoPubNetworkError(MoPubNetworkError.Reason.NO_FILL));
    }
}
