package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

/**
 * Settings of the "inmobiBanner" ad source, as the ad setup's inmobiBanner block gives them. The
 * InMobi banner adapter calls it its ad spec.
 */
public class InmobiBannerConfig implements AdLayout2 {
    public int order;
    /** The InMobi account id the SDK is started with. */
    public String accountId;
    public long placementId = -1L;
    /** How long a loaded banner stays on display; 30000 ms unless the setup says otherwise. */
    public long displayTimeMs = 30000L;
    public long rewardDurationMs = 30000L;
    /** Guards against accidental taps; a loaded banner reports this as its readiness. */
    public boolean preventAccidental;
    public int attempts = 1;
    public boolean prefetch;
    public int visibilityPct = 50;

    public InmobiBannerConfig() {
    }

    public InmobiBannerConfig(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getName() {
        return "inmobiBanner";
    }

    /**
     * Both an account id and a placement id are needed to request a banner.
     */
    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(accountId) && placementId != -1L;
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
        return new InMobiBannerAdapter(context, this, host);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[order=" + order + ",aId=" + accountId + ",plId=" + placementId + "]";
    }
}
