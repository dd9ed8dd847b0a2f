package com.qualezo.lib;

import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;

/**
 * Registers the app with the Amazon ads SDK once per process, with the application key of the
 * amazonAds source, before its first banner request. Test mode clears loaded so that the next
 * request registers the key of the new setup.
 */
public class AmazonAdLoader {
    public static AmazonAdLoader instance;
    public boolean loaded;

    public static synchronized AmazonAdLoader getInstance() {
        if (instance == null) {
            instance = new AmazonAdLoader();
        }
        return instance;
    }

    /**
     * Does nothing once registered, or while the config has no application key.
     */
    public synchronized void preload(AmazonAdsConfig config) {
        if (loaded || TextUtils.isEmpty(config.adUnitKey)) {
            return;
        }
        AdRegistration.enableLogging(config.verbose);
        AdRegistration.setAppKey(config.adUnitKey);
        loaded = true;
    }
}
