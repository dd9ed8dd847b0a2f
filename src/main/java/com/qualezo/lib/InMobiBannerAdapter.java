package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.qualezo.lib.ui.common.base.BaseFrameLayout;
import com.qualezo.lib.ui.main.App;

import java.util.Map;

/**
 * Builds one fixed-size InMobi banner per onResult call and reports load failures back to the
 * AdWaterfall held in request.
 */
public class InMobiBannerAdapter extends BaseComponent implements Callback3, Marker11 {
    public final Activity activity;
    public InmobiBannerConfig adSpec;
    public AdListener request;
    public int refreshCount;
    public ViewFactory container;

    public InMobiBannerAdapter(Context context, InmobiBannerConfig adSpec, AdHost host) {
        super(context);
        this.activity = host.getActivity();
        this.adSpec = adSpec;
    }

    @Override
    public void onResult(AdListener iAdResult) {
        this.request = iAdResult;
        this.refreshCount++;
        // Created lazily on first use, with the application context rather than the activity.
        if (AdSessionManager.instance == null) {
            AdSessionManager.instance = new AdSessionManager(App.app.appContext);
        }
        AdSessionManager.instance.init(this.activity, this.adSpec.accountId);
        this.container = new BaseFrameLayout(this.context, null);
        InMobiBanner banner = new InMobiBanner(this.activity, this.adSpec.placementId);
        banner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        banner.setBannerSize(320, 50);
        // The SDK gets the size in dp, but the container needs pixels, so 320x50 goes through
        // DensityUtil; gravity 1 is Gravity.CENTER_HORIZONTAL.
        this.container.addView(banner, new FrameLayout.LayoutParams(DensityUtil.dpToPx(320), DensityUtil.dpToPx(50), 1));
        // With auto refresh off, a new banner is built only on the next onResult call, which also
        // increments refreshCount.
        banner.setEnableAutoRefresh(false);
        banner.setListener(new BannerEventForwarder(this));
        banner.load();
        AdTracker.getInstance().onAdShown(this.adSpec);
    }

    public void onBannerLeftApp(InMobiBanner inMobiBanner) {
    }

    public void onBannerInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
    }

    public void onBannerDismissed(InMobiBanner inMobiBanner) {
    }

    public void onBannerRewarded(InMobiBanner inMobiBanner, Map<Object, Object> map) {
    }

    public void onBannerReady(InMobiBanner inMobiBanner) {
    }

    public void onRequestPayload(byte[] bArr) {
    }

    public final void onLoadFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
        ((AdWaterfall) this.request).onNetworkFailed(this.adSpec);
        AdTracker instance = AdTracker.getInstance();
        Activity activity = ((AdWaterfall) this.request).activityProvider.getActivity();
        InmobiBannerConfig adSpec = this.adSpec;
        Enum statusCode = inMobiAdRequestStatus.getStatusCode();
        // Joins the SDK message with the status code's ordinal, name and toString; with no status
        // code a fixed placeholder is shown instead.
        instance.showDebugToast(activity, adSpec, statusCode == null ? "[no error provided]" : inMobiAdRequestStatus.getMessage() + ": " + statusCode.ordinal() + ": " + statusCode.name() + ": " + statusCode.toString());
    }
}
