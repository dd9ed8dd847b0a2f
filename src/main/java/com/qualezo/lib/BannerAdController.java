/*
 * Loads one MoPub banner for a configured ad unit on behalf of an ad waterfall. onResult stores
 * the request, then either fails at once or initializes the MoPub SDK with this object as
 * listener. onInitializationFinished builds the container and banner and starts the load, and the
 * banner callbacks report the outcome to the stored waterfall and the ad tracker. Those callbacks
 * read pendingRequest, so onResult must run first.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.main.App;

public class BannerAdController extends BaseComponent implements Callback3, MoPubView.BannerAdListener, SdkInitializationListener  {

    public final BannerAdConfig adUnit;
    public int             loadCount;
    public AdListener pendingRequest;
    public ViewFactory bannerContainer;


    public BannerAdController(Context c, BannerAdConfig bannerAd) {
        super(c);
        adUnit = bannerAd;
    }

    @Override public void onResult(final AdListener result) {
        pendingRequest = result;
        loadCount++;

        AdWaterfall adHostImpl = ((AdWaterfall) result);
        // Without an activity neither the SDK nor the banner view can be set up, so the ad unit is
        // reported failed straight away.
        if (adHostImpl.activityProvider.getActivity() == null) {
            adHostImpl.onNetworkFailed(adUnit);
        } else {
            // The initializer is created lazily with the application context on first use, then
            // shared through its static instance.
            if (MoPubInitializer.instance == null) {
                MoPubInitializer.instance = new MoPubInitializer(App.app.appContext);
            }
            MoPubInitializer.instance.initialize(adHostImpl.activityProvider.getActivity(), adUnit.adUnitId, this);
        }
    }

    @Override public void onBannerFailed(final MoPubView banner, final MoPubErrorCode code) {
        ((AdWaterfall) pendingRequest).onNetworkFailed(adUnit);
        // A null error code is shown as a fixed placeholder; otherwise the debug text joins the
        // code's name, its integer code and its toString.
        AdTracker.getInstance().showDebugToast(((AdWaterfall) pendingRequest).activityProvider.getActivity(), adUnit, code == null
                              ? "[no error provided]"
                              : (code.name() + ": " + code.getIntCode() + ":  " + code.toString()));
    }

    /**
     * Success carries the container and banner built in onInitializationFinished, which must
     * therefore have run before this.
     */
    @Override public void onBannerLoaded(final MoPubView banner) {
        ((AdWaterfall) pendingRequest).onAdLoaded(new MoPubBannerAd(adUnit, bannerContainer, banner));
        AdTracker.getInstance().onAdLoaded(adUnit);
    }
    @Override public void onBannerExpanded(final MoPubView banner) {
      // unused
    }
    @Override public void onBannerCollapsed(final MoPubView banner) {
      // unused
    }
    @Override public void onBannerClicked(final MoPubView banner) {
      // unused
    }

    @Override public void onInitializationFinished() {
        Activity activity = ((AdWaterfall) pendingRequest).activityProvider.getActivity();
        bannerContainer = new BaseFrameLayout(activity, null);
        MoPubView        banner    = new MoPubView(activity, null);
        banner.setAdUnitId(adUnit.adUnitId);

        bannerContainer.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(50)));

        banner.setBannerAdListener(this);
        // Autorefresh is off, so the view fetches nothing on its own after this single loadAd
        // call.
        banner.setAutorefreshEnabled(false);
        banner.loadAd();
        AdTracker.getInstance().onAdRequested(adUnit);
    }

}
