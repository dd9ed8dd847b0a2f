package com.qualezo.lib;

import com.integralads.avid.library.mopub.utils.NetworkUtils;

/**
 * Retry posted after a failed script download: loads again when a context is set and the network
 * is up, otherwise waits another timeout period.
 */
public class ScriptLoadRunnable implements Runnable {
    public final AvidScriptLoader loader;

    public ScriptLoadRunnable(AvidScriptLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (AvidScriptLoader.getContext(loader) != null
                && NetworkUtils.isNetworkAvailable(AvidScriptLoader.getContext(loader))) {
            AvidScriptLoader.startLoad(loader);
        } else {
            AvidScriptLoader.scheduleTimeout(loader);
        }
    }
}
