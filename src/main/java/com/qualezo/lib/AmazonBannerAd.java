package com.qualezo.lib;

import android.content.Context;

import com.amazon.device.ads.AdLayout;

/**
 * A loaded Amazon banner: the container that holds the banner's AdLayout, shown as it is. It
 * reports itself ready as soon as a listener is set.
 */
public class AmazonBannerAd implements AdViewController {
    public AmazonAdsConfig config;
    public ViewFactory container;
    public AdLayout adLayout;
    public boolean tracked = false;

    public AmazonBannerAd(AmazonAdsConfig config, ViewFactory container, AdLayout adLayout) {
        this.config = config;
        this.container = container;
        this.adLayout = adLayout;
    }

    @Override
    public AdLayout2 getNativeAd() {
        return config;
    }

    @Override
    public void destroy() {
        AdLayout layout = this.adLayout;
        if (layout != null) {
            layout.destroy();
        }
    }

    /** Readiness follows the config's accidental-tap guard (its testMode flag). */
    @Override
    public boolean isReady() {
        return config.testMode;
    }

    @Override
    public ViewWrapper createRequest(ViewFactory factory) {
        return container;
    }

    @Override
    public void loadAdWithOptions(ViewWrapper view, FragmentBuilder builder) {
    }

    /** onAdRefreshed is reported once per banner, however often it is bound. */
    @Override
    public void loadAd(ViewWrapper view) {
        if (!tracked) {
            tracked = true;
            AdTracker.getInstance().onAdRefreshed(config);
        }
    }

    @Override
    public void setListener(Callback callback) {
        callback.onAdViewReady(this);
    }

    /** The banner's own view takes its clicks. */
    @Override
    public ClickBehavior createAdView(float x, float y) {
        return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
