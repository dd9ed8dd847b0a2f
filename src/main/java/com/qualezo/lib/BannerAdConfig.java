package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

/**
 * Settings of the "moPubBanner" ad source, as the ad setup's moPubBanner block gives them.
 */
public class BannerAdConfig implements AdLayout2 {
    public int order;
    public String adUnitId;
    /** How long a loaded banner stays on display; 30000 ms unless the setup says otherwise. */
    public long displayTimeMs = 30000L;
    public long rewardDurationMs = 30000L;
    /** Guards against accidental taps; a loaded banner reports this as its readiness. */
    public boolean preventAccidental;
    public int attempts = 1;
    public boolean prefetch;
    public int visibilityPct = 50;

    public BannerAdConfig() {
    }

    public BannerAdConfig(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getName() {
        return "moPubBanner";
    }

    /**
     * Only a non-empty ad unit id can be requested.
     */
    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(adUnitId);
    }

    @Override
    public boolean loadsEagerly() {
        return prefetch;
    }

    @Override
    public long getTimeoutMillis() {
        return displayTimeMs;
    }

    @Override
    public Callback3 createRequest(Context context, AdHost host) {
        return new BannerAdController(context, this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[order=" + order + ",aId=" + adUnitId + "]";
    }
}
