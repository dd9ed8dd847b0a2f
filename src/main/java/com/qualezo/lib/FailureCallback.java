/*
 * Reports a rewarded-video failure for one ad unit id with the error code given at construction.
 * First it removes any runnable stored under that id and cancels it if present.
 */
package com.qualezo.lib;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;

public final class FailureCallback extends MoPubRewardedVideoManager.a {
    public final MoPubErrorCode errorCode;

    public FailureCallback(Class customEventClass,
                    String moPubId,
                    MoPubErrorCode errorCode) {
        super(customEventClass, moPubId);
        this.errorCode = errorCode;
    }

    @Override
    public void a(final String moPubId) {
        // drop the pending timeout for this ad unit before reporting the failure
        MoPubRewardedVideoManager manager = MoPubRewardedVideoManager.a;
        Runnable runnable = manager.k.remove(moPubId);
        if (runnable != null) {
            manager.j.removeCallbacks(runnable);
        }
        MoPubRewardedVideoManager.a.a(moPubId, errorCode);
    }
}
