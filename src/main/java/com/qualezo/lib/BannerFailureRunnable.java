/*
 * Reports a banner timeout when run. It logs the NETWORK_TIMEOUT code and name, tells the adapter
 * its banner failed, then invalidates the adapter.
 */
package com.qualezo.lib;

import static com.mopub.common.logging.MoPubLog.SdkLogEvent.CUSTOM;
import static com.mopub.mobileads.MoPubErrorCode.NETWORK_TIMEOUT;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.CustomEventBannerAdapter;

public class BannerFailureRunnable implements Runnable {
    public final CustomEventBannerAdapter adapter;

    public BannerFailureRunnable(CustomEventBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void run() {
        MoPubLog.log(CUSTOM, "CustomEventBannerAdapter failed with code " +
                NETWORK_TIMEOUT.getIntCode() + " and message " + NETWORK_TIMEOUT);

        // Failure is reported before invalidate is called, so the adapter gets the failure
        // callback first.
        this.adapter.onBannerFailed(NETWORK_TIMEOUT);
        this.adapter.invalidate();
    }
}
