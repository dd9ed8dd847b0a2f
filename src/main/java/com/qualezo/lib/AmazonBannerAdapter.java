/*
 * Loads one Amazon 320x50 banner for an ad waterfall and reports the outcome back to it. The
 * waterfall calls onResult with itself as listener. That call counts an attempt, preloads the
 * config and builds a frame holding an AdLayout with auto-show off and the config's timeout. It
 * then starts the load with this object as the Amazon listener. A success wraps the layout and its
 * frame in an AmazonBannerAd for the waterfall. A failure destroys the layout and calls onResult
 * again until attempts reaches retryCount.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.ExtendedAdListener;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;

public class AmazonBannerAdapter extends BaseComponent implements ExtendedAdListener, Callback3 {
	@Override
	public void onAdExpanded(com.amazon.device.ads.Ad ad) {

	}

	@Override
	public void onAdCollapsed(com.amazon.device.ads.Ad ad) {

	}

	@Override
	public void onAdExpired(com.amazon.device.ads.Ad ad) {

	}

	@Override
	public void onAdResized(com.amazon.device.ads.Ad ad, Rect rect) {}

	@Override
	public void onAdDismissed(com.amazon.device.ads.Ad ad) {

	}

	@Override
	public void onAdFailedToLoad(com.amazon.device.ads.Ad ad, AdError error) {
		// Each onResult builds a fresh AdLayout, so the failed one is destroyed before a retry
		// replaces it.
		adLayout.destroy();

		// attempts is counted before the load, so with retryCount 2 the first failure retries and
		// the second reports failure; retryCount 0 never retries.
		if (attempts < request.retryCount) {
			// Retry with the same host
			onResult(listener);
		} else {
			((AdWaterfall) listener).onNetworkFailed(request);
		}
		// The toast shows on both paths.
		AdTracker.getInstance().showDebugToast(
				((AdWaterfall) listener).activityProvider.getActivity(),
				request,
				error.getCode() + ": " + error.getMessage());
	}

	@Override
	public void onAdLoaded(com.amazon.device.ads.Ad ad, AdProperties adProperties) {
		((AdWaterfall) listener).onAdLoaded(new AmazonBannerAd(request, container, adLayout));
	}

	public AmazonAdsConfig request;
	public ViewFactory container;
	public AdLayout adLayout;
	public int attempts;

	public AmazonBannerAdapter(Context context, AmazonAdsConfig amazonAdsConfig) {
		super(context);
		request = amazonAdsConfig;
	}

	public AdListener listener;

	@Override
	public void onResult(AdListener listener) {
		this.listener = listener;
		attempts++;
		final AmazonAdsConfig request = this.request;
		AmazonAdLoader.getInstance().preload(request);

		// listener must be an AdWaterfall or the cast throws. A null activity fails at once with no
		// retry, after the request is already logged and counted.
		final Activity ac = ((AdWaterfall) listener).activityProvider.getActivity();
		if (ac == null) {
			((AdWaterfall) listener).onNetworkFailed(request);
			return;
		}

		AmazonAdsConfig amazonAdsConfig = this.request;
		container = new BaseFrameLayout(ac, null);
		adLayout = new AdLayout(ac, AdSize.SIZE_320x50);
		container.addView(adLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adLayout.disableAutoShow();
		adLayout.setTimeout(amazonAdsConfig.timeoutMillis);
		adLayout.setListener(this);
		adLayout.loadAd();
		AdTracker.getInstance().onAdRequested(request);
	}
}
