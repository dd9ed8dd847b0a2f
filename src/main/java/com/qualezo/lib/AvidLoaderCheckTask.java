/*
 * Runnable that branches on a value read through AvidLoader.c: when that value is null or
 * NetworkUtils reports no network for it, it calls AvidLoader.e, otherwise AvidLoader.d.
 */
package com.qualezo.lib;

import com.integralads.avid.library.mopub.AvidLoader;
import com.integralads.avid.library.mopub.utils.NetworkUtils;

public class AvidLoaderCheckTask implements Runnable {
    public final AvidLoader avidLoader;

    public AvidLoaderCheckTask(AvidLoader avidLoader) {
        this.avidLoader = avidLoader;
    }

    @Override
    public void run() {
        if (AvidLoader.c(this.avidLoader) == null || !NetworkUtils.isNetworkAvailable(AvidLoader.c(this.avidLoader))) {
            AvidLoader.e(this.avidLoader);
        } else {
            AvidLoader.d(this.avidLoader);
        }
    }
}
