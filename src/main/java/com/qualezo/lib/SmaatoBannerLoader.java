/*
 * The waterfall starts a load by calling onResult with its listener. load() counts the attempt,
 * saves consent preferences, builds a BannerView with the configured publisher and ad space ids,
 * and requests a banner asynchronously with this object as its ad listener. The SDK answers
 * through onReceiveAd, which then reloads, reports failure, or wraps the container and banner into
 * an ad for the listener.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

/**
 * Loads one Smaato banner for the waterfall, retrying on error up to config.attempts loads in all,
 * and hands it on as a SmaatoBannerAd.
 */
public class SmaatoBannerLoader extends BaseComponent implements Callback3, AdListenerInterface {
    public final SmaatoBannerConfig config;
    public AdListener listener;
    public int loadCount;
    public ViewFactory container;
    public BannerView bannerView;

    public SmaatoBannerLoader(Context context, SmaatoBannerConfig config) {
        super(context);
        this.config = config;
    }

    @Override
    public void onResult(AdListener listener) {
        // The listener must be an AdWaterfall, because load() and onReceiveAd cast it to reach the
        // activity provider.
        this.listener = listener;
        load();
    }

    /** Each attempt builds a fresh container and banner on the waterfall's current activity. */
    private void load() {
        loadCount++;
        ConsentManager.getInstance().saveConsentPreferences();
        Activity activity = ((AdWaterfall) listener).activityProvider.getActivity();
        // No views can be built without an activity, so failure is reported at once and no request
        // is tracked.
        if (activity == null) {
            listener.onNetworkFailed(config);
            return;
        }
        container = new BaseFrameLayout(activity, null);
        bannerView = new BannerView(activity);
        bannerView.getAdSettings().setPublisherId(config.publisherId);
        bannerView.getAdSettings().setAdspaceId(config.adspaceId);
        // The banner fills the width and is 50 dp tall, converted to pixels.
        container.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50)));
        bannerView.setAdListener(this);
        bannerView.asyncLoadNewBanner();
        AdTracker.getInstance().onAdRequested(config);
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) {
        if (banner.getStatus() == BannerStatus.ERROR) {
            // The failed banner is destroyed before any retry builds a new one.
            bannerView.destroy();
            // Example: with attempts 3, errors after loads 1 and 2 reload, and an error after load
            // 3 reports failure. The debug toast is shown for every error.
            if (loadCount < config.attempts) {
                load();
            } else {
                listener.onNetworkFailed(config);
            }
            AdTracker.getInstance().showDebugToast(((AdWaterfall) listener).activityProvider.getActivity(), config, banner.getErrorCode() + ": " + banner.getErrorMessage());
        } else {
            listener.onAdLoaded(new SmaatoBannerAd(config, container, bannerView));
            AdTracker.getInstance().onAdLoaded(config);
        }
    }
}
