/*
 * Adapts a MoPubView banner to the AdViewController interface. Most methods just hand back what
 * the constructor stored: the config serves as the native ad, and adData serves as the request.
 * loadAd reports a refresh to AdTracker at most once per instance. destroy releases the view when
 * one is set.
 */
package com.qualezo.lib;

import android.content.Context;

import com.mopub.mobileads.MoPubView;

public class MoPubBannerAd implements AdViewController {
	public BannerAdConfig config;
	public ViewFactory adData;
	public MoPubView view;
	public boolean tracked = false;

	public MoPubBannerAd(BannerAdConfig config, ViewFactory adData, MoPubView view) {
		this.config = config;
		this.adData = adData;
		this.view = view;
	}

	@Override
	public AdLayout2 getNativeAd() { return config; }

	@Override
	public void destroy() {
		MoPubView view = this.view;
		if (view != null) {
			view.destroy();
		}
	}

	@Override
	public boolean isReady() {
		// Readiness follows config.preventAccidental alone.
		return config.preventAccidental;
	}

	@Override
	public ViewWrapper createRequest(ViewFactory factory) {
		return adData;
	}

    @Override
    public void loadAdWithOptions(ViewWrapper view, FragmentBuilder builder) {
    }

	@Override
	public void loadAd(ViewWrapper view) {
		// tracked is never reset, so every later load on this instance skips the AdTracker report.
		if (!tracked) {
			tracked = true;
			AdTracker.getInstance().onAdRefreshed(config);
		}
	}

	@Override
	public void setListener(Callback callback) {
		// Reports ready at once, on the caller's thread, without checking config.preventAccidental.
		callback.onAdViewReady(this);
	}

	@Override
	public ClickBehavior createAdView(float density, float initialWidth) {
        // Returns the same answer whatever density and width are passed.
        return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
	}

	@Override
	public void initialize(Context context) {

	}
}
