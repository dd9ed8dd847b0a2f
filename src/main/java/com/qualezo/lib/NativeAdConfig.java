/*
 * Holds the settings for one native ad source and exposes them through AdLayout2. The source
 * counts as enabled when it has a non-empty ad unit id, adsEnabled decides eager loading, and
 * createRequest builds a NativeAdFetcher from this config.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

public class NativeAdConfig implements AdLayout2 {
    public boolean adsEnabled;
    public String adUnitId;
    public int maxItems = 50;
    public int order;
    public boolean cacheEnabled = false;
    public int retryLimit = 7;
    public boolean retryOnError = false;
    /**
     * Both timeouts default to 30,000 ms.
     */
    public long loadTimeoutMs = 30 * 1000;
    public long refreshTimeoutMs = 30 * 1000;
    public int maxConcurrentRequests = 1;
    public boolean preloadEnabled;
    public boolean trackingEnabled;

    public NativeAdConfig() {
    }

    public NativeAdConfig(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        CommonUtils2.tag(this, sb, "[order=");
        // Appends the order and the ad unit id after the text CommonUtils2.tag writes, then closes
        // with "]".
        return CommonUtils2.appendAndBuild(sb.append(order).append(",aId="), adUnitId, "]");
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    /**
     * getId and getName return the same fixed string.
     */
    public String getId() { return "moPubNative"; }

    @Override
    public String getName() {
        return "moPubNative";
    }

    @Override
    public Callback3 createRequest(Context context, AdHost host) {
        return new NativeAdFetcher(context, this);
    }

    @Override
    public boolean loadsEagerly() {
        return adsEnabled;
    }

    @Override
    public long getTimeoutMillis() {
        return loadTimeoutMs;
    }

    public long getRefreshTimeoutMs() {
        return refreshTimeoutMs;
    }

    @Override
    public boolean isEnabled() {
        // A null or empty ad unit id disables the source, because TextUtils.isEmpty treats both as
        // empty.
        return !TextUtils.isEmpty(adUnitId);
    }

    public int getMaxItems() {
        return maxItems;
    }


}
