/*
 * Reports a rewarded video completion to the listener held at MoPubRewardedVideoManager.a.g,
 * choosing which reward and which ad unit ids to report. The reward and id lookups go through the
 * RewardedAdStore at MoPubRewardedVideoManager.a.f, both keyed by the adapter class. Nothing is
 * reported when the listener is null.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import java.util.HashSet;
import java.util.Set;

public final class RewardedVideoCompletionRunnable implements Runnable
{
    public final Class adClass;
    public final MoPubReward reward;
    public final String rewardLabel;
    public final String adUnitId;
    
    public RewardedVideoCompletionRunnable(final Class adClass, final MoPubReward reward, final String rewardLabel, final String adUnitId) {
        this.adClass = adClass;
        this.reward = reward;
        this.rewardLabel = rewardLabel;
        this.adUnitId = adUnitId;
    }
    
    @Override
    public void run() {
        // An unsuccessful reward is always reported as it was passed in.
        MoPubReward reward = this.reward;
        RewardedAdStore loader = MoPubRewardedVideoManager.a.f;
        final Class adClass = this.adClass;
        final MoPubReward storedReward = loader.rewards.get(adClass);
        
        // A successful reward is replaced by the reward stored for the adapter class, if there is one.
        if (reward.isSuccessful() && storedReward != null) {
            reward = storedReward;
        }
        
        // Kept in a set, so duplicate ids returned by the store are reported once.
        final Set<String> adUnitIds = new HashSet<String>();
        
        if (TextUtils.isEmpty(this.rewardLabel)) {
            // Without a label, report every ad unit id stored for the adapter class
            adUnitIds.addAll(MoPubRewardedVideoManager.a.f.getAvailableAdUnitIds(this.adClass, this.adUnitId));
        }
        else {
            // With a label, that label alone is reported in place of any stored ad unit ids.
            adUnitIds.add(this.rewardLabel);
        }
        
        final MoPubRewardedVideoListener listener = MoPubRewardedVideoManager.a.g;
        if (listener != null) {
            listener.onRewardedVideoCompleted(adUnitIds, reward);
        }
    }
}
