/*
 * Holds the settings for one native ad source and passes them to a FlurryNativeAdLoader when a
 * request is made. The source counts as enabled only when apiKey and appId are both non-empty. The
 * order, preloadEnabled and fetchTimeoutMs fields answer the AdLayout2 queries, and toString
 * prints only the order and the key.
 */
package com.qualezo.lib;

import android.content.Context;
import android.text.TextUtils;

public class FlurryNativeConfig implements AdLayout2 {
    /**
     * Null by default, so a config stays disabled until both keys are set.
     */
    public String apiKey = null;
    public String appId;
    /**
     * Both timeouts default to 30000 ms.
     */
    public long fetchTimeoutMs = 30000L;
    public long cacheTimeoutMs = 30000L;
    public boolean debugLogging = false;
    public boolean testMode = false;
    public boolean autoRefresh = false;
    public boolean allowCaching = false;
    public int adVersion = 1;
    public boolean preloadEnabled = false;
    public int maxAds = 7;
    public int preloadLimit = 50;
    public int refreshInterval = 0;
    public int order;

    public FlurryNativeConfig() {
    }

    public FlurryNativeConfig(int order) {
        this.order = order;
    }

    @Override
    public String getName() {
        return "flurryNative";
    }

    public String getProviderType() {
        return "flurryNative";
    }

    @Override
    public Callback3 createRequest(Context context, AdHost component) {
        // The loader receives the context, the maxAds cap (7 by default) and this config.
        return new FlurryNativeAdLoader(context, maxAds, this);
    }

    @Override
    public boolean isEnabled() {
        return !TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(appId);
    }

    @Override
    public boolean loadsEagerly() {
        return preloadEnabled;
    }

    public int getPreloadLimit() {
        return preloadLimit;
    }

    @Override
    public long getTimeoutMillis() {
        return fetchTimeoutMs;
    }

    public long getCacheTimeoutMs() {
        return cacheTimeoutMs;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringHelper.appendClassName(this, sb, "[order=");
        sb.append(order);
        sb.append(",aKey=").append(apiKey);
        sb.append("]");
        return sb.toString();
    }
}
