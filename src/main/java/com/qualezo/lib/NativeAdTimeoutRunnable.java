/*
 * Timeout task for a native ad adapter. If the adapter has already completed, it does nothing.
 * Otherwise it logs a network-timeout failure, invalidates the adapter and reports NETWORK_TIMEOUT
 * to the adapter's native listener.
 */
package com.qualezo.lib;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.NativeErrorCode;

public class NativeAdTimeoutRunnable implements Runnable {
    public final NativeEventAdapter adapter;

    public NativeAdTimeoutRunnable(NativeEventAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.completed) {
            return;
        }

        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "CustomEventNativeAdapter() failed with code "
                + MoPubErrorCode.NETWORK_TIMEOUT.getIntCode() + " and message " + MoPubErrorCode.NETWORK_TIMEOUT);

        adapter.invalidate();
        adapter.nativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_TIMEOUT);
    }
}
