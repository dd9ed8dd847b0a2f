/*
 * Runnable that, when run, logs an expiry event through MoPubLog and reports an EXPIRED failure to
 * the stored rewarded ad listener.
 */
package com.qualezo.lib;

import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAd;

public class RewardedAdExpiryTask implements Runnable {

    public final MoPubRewardedAd.MoPubRewardedAdListener listener;


    public RewardedAdExpiryTask(MoPubRewardedAd.MoPubRewardedAdListener listener,
                                MoPubRewardedAd rewardedAd) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MoPubLog.log(MoPubLog.AdLogEvent.EXPIRED, "time in seconds");
        listener.onInterstitialFailed(MoPubErrorCode.EXPIRED);

    }
}
