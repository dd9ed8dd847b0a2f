/*
 * Fetches one native ad from the Flurry SDK as a step of an AdWaterfall and reports the outcome
 * back to it. onResult stores the waterfall, counts the attempt and starts a fetch; onFetched
 * wraps the ad in a view binder, whose readiness returns through onAdViewReady, which hands the
 * view to the waterfall. onError retries through onResult until retryCount reaches
 * adRequest.adVersion, then tells the waterfall this network failed. AdTracker hears of each
 * request, impression, load and expired click.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.R;

import com.flurry.android.FlurryAdSettings;
import com.flurry.android.FlurryCustomTabsSetting;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;

public class FlurryNativeAdLoader extends BaseComponent implements FlurryAdNativeListener, Callback3, AdViewController.Callback {
    public final int adType;
    /**
     * Every use casts this to AdWaterfall, so any other AdListener implementation would fail with
     * a ClassCastException.
     */
    public AdListener container;
    public FlurryNativeConfig adRequest;
    /**
     * Incremented on each onResult call and never reset, so the retry limit spans the loader's
     * whole life.
     */
    public int retryCount;
    /**
     * Holds the ad of the fetch in flight; it is cleared once its view has been handed to the
     * waterfall.
     */
    public FlurryAdNative nativeAd;

    public FlurryNativeAdLoader(Context context, int i, FlurryNativeConfig flurryNativeConfig) {
        super(context);
        this.adType = i;
        this.adRequest = flurryNativeConfig;
    }

    @Override
    public void onResult(AdListener container) {
        this.container = container;
        this.retryCount++;

        FlurryInitializer.getInstance().ensureInitialized();
        Activity activity = ((AdWaterfall) this.container).activityProvider.getActivity();
        // Without a live Activity no Flurry ad can be built, so the waterfall is told to move on;
        // the request is still reported to AdTracker below.
        if (activity == null) {
            ((AdWaterfall) this.container).onNetworkFailed(adRequest);
        } else {
            this.nativeAd = new FlurryAdNative(activity, adRequest.appId);
            this.nativeAd.setListener(this);
            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(false);
            this.nativeAd.setTargeting(targeting);
            this.nativeAd.fetchAd();
        }

        AdTracker.getInstance().onAdRequested(this.adRequest);
    }

    @Override
    public void onFetched(FlurryAdNative fan) {

        // Custom tab styling is global SDK state, set again on each fetch so the toolbar uses the
        // theme's current main colour.
        FlurryCustomTabsSetting customTabsSetting = new FlurryCustomTabsSetting.Builder()
                .setToolbarColor(ThemeManager.getInstance().settings.getMainColor().color)
                .setShowTitle(true)
                .setStartAnimations(com.facebook.R.anim.abc_shrink_fade_out_from_bottom, R.anim.abc_tooltip_exit)
                .setExitAnimations(R.anim.abc_tooltip_exit, com.facebook.R.anim.abc_slide_out_bottom)
                .build();
        FlurryAdSettings.getInstance().setCustomTabsSetting(customTabsSetting);

        // A mapPosition result of 7 for this adType picks binder B; every other value picks binder
        // A.
        AdViewController res = ((AdWaterfall) container).activityProvider.mapPosition(adType) == 7 ? new NativeAdViewBinderB(adRequest, fan) : new NativeAdViewBinderA(adRequest, fan);
        // Registering this loader lets the binder report back through onAdViewReady.
        res.setListener(this);
    }

    @Override
    public void onError(FlurryAdNative fan, FlurryAdErrorType flurryAdErrorType, int errorCode) {

        // With adVersion 3, the first fetch makes retryCount 1; errors at counts 1 and 2 start new
        // fetches, and the error at 3 fails over, giving three fetches in all.
        if (retryCount < adRequest.adVersion) {
            onResult(this.container);
        } else {
            ((AdWaterfall) container).onNetworkFailed(adRequest);
        }

        // On a retry nativeAd already points at the new ad, so only the failed object passed in
        // here is destroyed.
        fan.destroy();

        AdTracker.getInstance().showDebugToast(((AdWaterfall) container).activityProvider.getActivity(), adRequest, errorCode + ": " + flurryAdErrorType);
    }

    @Override
    public void onClicked(FlurryAdNative fan) {
        // An expired ad's click is reported to AdTracker but nothing else is done about it.
        if(fan.isExpired()) {
            AdTracker.getInstance().onAdExpired(adRequest);
        }
        // In test mode a dialog names the provider, so clicks can be checked by eye.
        if (AdTracker.getInstance().adSetup.testMode) {
            Activity activity = ((AdWaterfall) container).activityProvider.getActivity();
            if (activity != null) {
                ErrorDialog dialog = new ErrorDialog(activity);
                dialog.style = ErrorDialog.DEFAULT_STYLE;
                dialog.setText(adRequest.getProviderType() + ": onClicked()");
                dialog.show();
            }
        }
    }

    /**
     * Fullscreen, app-exit, expand and collapse events need no action in this loader.
     */
    @Override
    public void onCloseFullscreen(FlurryAdNative fan) {

    }

    @Override
    public void onAppExit(FlurryAdNative fan) {

    }

    @Override
    public void onShowFullscreen(FlurryAdNative fan) {

    }

    @Override
    public void onExpanded(FlurryAdNative fan) {

    }

    @Override
    public void onCollapsed(FlurryAdNative fan) {

    }

    @Override
    public void onImpressionLogged(FlurryAdNative fan) {
        AdTracker.getInstance().onAdShown(adRequest);
    }

    @Override
    public void onAdViewReady(AdViewController adViewController) {
        ((AdWaterfall) container).onAdLoaded(adViewController);
        // The reference is dropped once the view is handed over; the binder was given the ad
        // itself.
        nativeAd = null;
        AdTracker.getInstance().onAdLoaded(adRequest);
    }
}
