/*
 * Runnable that reports a rewarded-video close for one ad unit id. run() checks the id with
 * Preconditions.checkNotNull and passes it to the manager's l.d. It then calls
 * onRewardedVideoClosed on the manager's listener when one is set.
 */
package com.qualezo.lib;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

/**
 * Sends the {@link MoPubRewardedVideoListener#onRewardedVideoClosed(String)} event
 */
public final class RewardedClosedTask implements Runnable {

    public final String adUnitId;

    public RewardedClosedTask(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        Preconditions.checkNotNull(adUnitId);

        final MoPubRewardedVideoManager moPubRewardedVideoManager = MoPubRewardedVideoManager.a;
        moPubRewardedVideoManager.l.d(adUnitId);

        final MoPubRewardedVideoListener listener = moPubRewardedVideoManager.g;
        // With no listener set, no close callback is made and run ends after the manager call.
        if (listener != null) {
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
