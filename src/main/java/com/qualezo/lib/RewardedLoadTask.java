/*
 * Runnable that reports a rewarded video load success for its ad unit id to the listener reached
 * through the rewarded video manager's static field, reading that listener when it runs and doing
 * nothing if none is set.
 */
package com.qualezo.lib;

import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

public final class RewardedLoadTask implements Runnable {
    public final String adUnitId;

    public RewardedLoadTask(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        MoPubRewardedVideoListener moPubRewardedVideoListener = MoPubRewardedVideoManager.a.g;
        if (moPubRewardedVideoListener != null) {
            moPubRewardedVideoListener.onRewardedVideoLoadSuccess(this.adUnitId);
        }
    }
}
