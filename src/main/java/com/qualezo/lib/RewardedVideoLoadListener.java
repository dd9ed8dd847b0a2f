/*
 * Reacts to a rewarded video loading for a given ad network by updating the shared manager's
 * state.
 */
package com.qualezo.lib;

import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.network.AdLoader;

public final class RewardedVideoLoadListener extends MoPubRewardedVideoManager.a {
    public RewardedVideoLoadListener(Class adNetworkClass, String adUnitId) {
        super(adNetworkClass, adUnitId);
    }

    @Override
    public void a(String adNetworkName) {
        MoPubRewardedVideoManager manager = MoPubRewardedVideoManager.a;

        final Runnable failOnExpiredAdRunnable = manager.k.remove(adNetworkName);
        if (failOnExpiredAdRunnable != null) {
            manager.j.removeCallbacks(failOnExpiredAdRunnable);
        }
        AdLoader loader = (VideoAdLoader) MoPubRewardedVideoManager.a.l.a.get(adNetworkName);
        if (loader != null) {
            loader.creativeDownloadSuccess();
        }
        if (MoPubRewardedVideoManager.a.g != null) {
            MoPubRewardedVideoManager.a.g.onRewardedVideoLoadSuccess(adNetworkName);
        }
    }
}
