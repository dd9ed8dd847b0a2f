package com.qualezo.lib;

import android.content.Context;

/**
 * Settings of the "smaatoNative" ad source, as the ad setup's smaatoNative block gives them: a
 * native ad shown as a conversation-list row.
 */
public class NativeAdData implements AdLayout2 {
    public int order;
    /** Smaato publisher id; 0 until the setup gives one. */
    public long publisherId;
    /** Smaato ad space id; 0 until the setup gives one. */
    public long adspaceId;
    /** How long a loaded ad stays on display; 30000 ms unless the setup says otherwise. */
    public long displayTimeMs = 30000L;
    public long rewardDurationMs = 30000L;
    /** The row shows the ad text on two lines instead of one scrolling line. */
    public boolean secondLine;
    /** The row shows the call-to-action text. */
    public boolean showCta;
    /** Only the call-to-action text takes clicks; the rest of the row consumes them. */
    public boolean clickableCtaOnly;
    /** Guards against accidental taps; a loaded ad reports this as its readiness. */
    public boolean preventAccidental;
    /** Loads in all for one request, the first included. */
    public int attempts = 1;
    public boolean prefetch;
    public int visibilityPct = 50;

    public NativeAdData() {
    }

    public NativeAdData(int order) {
        this.order = order;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getName() {
        return "smaatoNative";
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
        return new NativeAdLoader(context, this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[order=" + order + ",pId=" + publisherId + ",asId=" + adspaceId + "]";
    }
}
