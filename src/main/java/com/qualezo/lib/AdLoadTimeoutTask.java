/*
 * Runnable that, when run, hands the stored ad loader a new MoPubNetworkError with reason
 * UNSPECIFIED.
 */
package com.qualezo.lib;

import com.mopub.network.AdLoader;
import com.mopub.network.MoPubNetworkError;

public class AdLoadTimeoutTask implements Runnable {
    public final AdLoader loader;

    public AdLoadTimeoutTask(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.a(new MoPubNetworkError(MoPubNetworkError.Reason.UNSPECIFIED));
    }
}
