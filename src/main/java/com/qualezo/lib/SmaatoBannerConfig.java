package com.qualezo.lib;

import android.content.Context;

/**
 * Settings of the "smaatoBanner" ad source, as the ad setup's smaatoBanner block gives them.
 */
public class SmaatoBannerConfig implements AdLayout2 {
    public int order;
    /** Smaato publisher id; 0 until the setup gives one. */
    public long publisherId;
    /** Smaato ad space id; 0 until the setup gives one. */
    public long adspaceId;
    /** How long a loaded banner stays on display; 30000 ms unless the setup says otherwise. */
    public long displayTimeMs = 30000L;
    public long rewardDurationMs = 30000L;
    /** Guards against accidental taps; a loaded banner reports this as its readiness. */
    public boolean preventAccidental;
    public int attempts = 1;
    public boolean prefetch;
    public int visibilityPct = 50;

    public SmaatoBannerConfig() {
    }

    public SmaatoBannerConfig(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getName() {
        return "smaatoBanner";
    }

    /**
     * Smaato ids are positive numbers, so both must have been given.
     */
    @Override
    public boolean isEnabled() {
        return publisherId > 0L && adspaceId > 0L;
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
        return new SmaatoBannerLoader(context, this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[order=" + order + ",pId=" + publisherId + ",asId=" + adspaceId + "]";
    }
}
