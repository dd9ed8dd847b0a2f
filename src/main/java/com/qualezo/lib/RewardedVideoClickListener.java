/*
 * Handles a click for a rewarded video ad unit. It rejects a null unit id and tells the manager's
 * rewarded video listener when one is set. It then passes the id and the manager's e field to its
 * l object.
 */
package com.qualezo.lib;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

public final class RewardedVideoClickListener extends MoPubRewardedVideoManager.a {
	public RewardedVideoClickListener(Class clazz, String adUnitId) {
		super(clazz, adUnitId);
	}

	@Override
	public void a(String adUnitId) {
		Preconditions.checkNotNull(adUnitId);
		MoPubRewardedVideoListener rewardedVideoListener =
				MoPubRewardedVideoManager.a.g;
		if (rewardedVideoListener != null) {
			rewardedVideoListener.onRewardedVideoClicked(adUnitId);
		}
		MoPubRewardedVideoManager manager = MoPubRewardedVideoManager.a;
		manager.l.a(adUnitId, manager.e);
	}
}
