/*
 * Immutable ad display settings copied field by field from a Builder, plus a lazily created shared
 * instance built from the Builder's defaults.
 */
package com.qualezo.lib;

import android.os.Build;

import com.facebook.R;

public class AdConfig {
    public static AdConfig instance;
    public final boolean cacheEnabled;
    public final String cacheKey;
    public final int layoutResId;
    public final boolean loggingEnabled;
    public final boolean prefetch;

    /**
     * The first call creates the shared instance from a default Builder, and later calls return
     * that same object. Because the field is public, reassigning it changes what later calls
     * return.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig(new Builder());
        }
        return instance;
    }

    public AdConfig(Builder builder) {
        this.cacheEnabled = builder.cacheEnabled;
        this.cacheKey = builder.cacheKey;
        this.layoutResId = builder.layoutResId;
        this.loggingEnabled = builder.loggingEnabled;
        this.prefetch = builder.prefetch;
    }

    public static class Builder {
        public boolean loggingEnabled;
        public boolean prefetch;
        public int layoutResId;
        public boolean cacheEnabled;
        public String cacheKey;

        public Builder() {
            int sdkInt = Build.VERSION.SDK_INT;
            // Defaults are logging and prefetch on, and caching off with no key.
            loggingEnabled = true;
            prefetch = true;
            layoutResId = R.attr.srcCompat;
            cacheEnabled = false;
            cacheKey = null;
        }
    }
}
