/*
 * Runnable that, when run, passes a new MoPubNetworkError with reason NO_FILL to the AdLoader it
 * holds.
 */
package com.qualezo.lib;

import com.mopub.network.AdLoader;
import com.mopub.network.MoPubNetworkError;

public class NoFillNotifier implements Runnable {
    public final AdLoader loader;

    public NoFillNotifier(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.a(new MoPubNetworkError(MoPubNetworkError.Reason.NO_FILL));
    }
}
