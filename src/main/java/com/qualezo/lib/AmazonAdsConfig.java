/*
 * Settings for one Amazon ads source, held in public fields and exposed through the AdLayout2
 * methods. The defaults are a 60 s refresh, 30 s retry, 3000 ms timeout, 50 ads at most and one
 * retry. createRequest passes this object itself to a new AmazonBannerAdapter.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

public class AmazonAdsConfig implements AdLayout2 {
    public String adUnitKey = null;
    public boolean loadOnStart = false;
    public int maxAds = 50;
    public int order;
    public long refreshMillis = 60000L;
    public long retryMillis = 30000L;
    public boolean testMode = false;
    public int timeoutMillis = 3000;
    public int retryCount = 1;
    public boolean verbose = false;

    public AmazonAdsConfig() {}

    public AmazonAdsConfig(int order) {
        this.order = order;
    }

    public String getKey() {
        return "amazonAds";
    }

    @Override
    public boolean loadsEagerly() {
        return this.loadOnStart;
    }

    public long getRetryMillis() {
        return this.retryMillis;
    }

    @Override
    public boolean isEnabled() {
        // The source counts as enabled only when adUnitKey is non-null and non-empty, so the
        // default null key leaves it off.
        return !TextUtils.isEmpty(this.adUnitKey);
    }

    public int getMaxAds() {
        return this.maxAds;
    }

    @Override
    public long getTimeoutMillis() {
        // The int field widens to long, and its default is 3000.
        return this.timeoutMillis;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public String getName() {
        return "amazonAds";
    }

    @Override
    public Callback3 createRequest(Context context, AdHost adHost) {
        return new AmazonBannerAdapter(context, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        ToStringHelper.appendHeader(this, sb, "[order=");
        return ToStringHelper.appendAndBuild(sb.append(this.order).append(",aKey="), this.adUnitKey, "]");
    }
}
