/*
 * Adapts the InMobi SDK's banner callbacks to one InMobiBannerAdapter: each override makes a
 * single adapter call and passes the SDK's arguments on unchanged, so the adapter holds all the
 * banner logic and state.
 */
package com.qualezo.lib;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

/**
 * The InMobi SDK's listener for one banner: forwards every banner event to the adapter that built
 * the banner.
 */
public class BannerEventForwarder extends BannerAdEventListener {
    /**
     * The adapter that every callback goes to; it is fixed at construction.
     */
    public final InMobiBannerAdapter adapter;

    public BannerEventForwarder(InMobiBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {
        adapter.onBannerReady(banner);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status) {
        // The banner argument is dropped here, so the adapter learns only the request status.
        adapter.onLoadFailed(status);
    }

    @Override
    public void onAdClicked(InMobiBanner banner, Map<Object, Object> params) {
        adapter.onBannerInteraction(banner, params);
    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
        adapter.onBannerDismissed(banner);
    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {
        adapter.onBannerLeftApp(banner);
    }

    @Override
    public void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> rewards) {
        adapter.onBannerRewarded(banner, rewards);
    }

    @Override
    public void onRequestPayloadCreated(byte[] payload) {
        // This callback carries no banner, only the raw request payload bytes.
        adapter.onRequestPayload(payload);
    }
}
