/*
 * Presents an already created Smaato BannerView through the AdViewController interface, together
 * with its SmaatoBannerConfig and a ViewFactory. Several calls hand back stored objects:
 * getNativeAd returns the config, createRequest returns the stored factory, and destroy releases
 * the banner view if one was given.
 */
package com.qualezo.lib;

import android.content.Context;

import com.smaato.soma.BannerView;

public class SmaatoBannerAd implements AdViewController
{
    public SmaatoBannerConfig config;
    public ViewFactory request;
    public BannerView bannerView;

    public SmaatoBannerAd(SmaatoBannerConfig config, ViewFactory request, BannerView bannerView)
    {
        this.config = config;
        this.request = request;
        this.bannerView = bannerView;
    }

    @Override
    public AdLayout2 getNativeAd() {
        return config;
    }

    @Override
    public void destroy() {
        if (bannerView != null)
            bannerView.destroy();
    }

    @Override
    public boolean isReady() {
        return config.preventAccidental;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public ViewWrapper createRequest(ViewFactory request) {
        return this.request;
    }

    @Override
    public void loadAd(ViewWrapper request) {
        // impressionSent makes onAdRefreshed reach AdTracker at most once per instance, however
        // often loadAd is called.
        if (!impressionSent) {
            impressionSent = true;
            AdTracker.getInstance().onAdRefreshed(config);
        }
    }

    @Override
    public void loadAdWithOptions(ViewWrapper request, FragmentBuilder fb) {
    }

    @Override
    public ClickBehavior createAdView(float sponsoredAdScale, float maxWidth) {
        return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
    }

    public boolean impressionSent = false;
    @Override
    public void initialize(Context context) {
    }

    @Override
    public void setListener(final Callback listener) {
        // The listener is told the view is ready synchronously inside setListener, with no loading
        // step in between.
        listener.onAdViewReady(this);
    }
}
