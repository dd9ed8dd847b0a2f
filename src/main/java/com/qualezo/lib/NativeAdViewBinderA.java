/*
 * Fits a Flurry native ad into a conversation-list row. setListener stores the callback and starts
 * an AdLoadTask with this binder. compute, a WeakCallbackTask callback, fills in the secondary
 * drawable and the branding bitmap, and onResult hands its result to the listener. createRequest
 * inflates the row layout, and loadAd binds the assets into that row and registers it as the
 * tracking view. destroy and finalize both detach the tracking view, destroy the ad and drop the
 * listener.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.flurry.android.ads.FlurryAdNative;
import com.qualezo.lib.util.ViewUtil;

public class NativeAdViewBinderA implements AdViewController, WeakCallbackTask.Callback {

    /**
     * Its flags steer this binder: allowCaching decides isReady, debugLogging sets the line limit,
     * testMode shows the call-to-action and starts scrolling, and autoRefresh affects click
     * handling.
     */
    public FlurryNativeConfig config;

    public FlurryAdNative flurryAd;

    public NativeAdAssets assets;

    public ConversationRowHolder rowHolder;

    public AdViewController.Callback listener;

    /**
     * Makes the refresh report in loadAd happen once, so binding the same ad to a recycled row
     * does not report it again.
     */
    public boolean shown = false;

    /**
     * Filled by compute; until then it is null, so loadAd would show no logo.
     */
    public Bitmap imageBitmap;

    public Drawable secondaryDrawable;

    public NativeAdViewBinderA(FlurryNativeConfig config, FlurryAdNative flurryAdNative) {
        this.config = config;
        this.flurryAd = flurryAdNative;
        this.assets = new NativeAdAssets(flurryAdNative);
    }

    @Override // com.qualezo.lib.WeakCallbackTask.Callback
    public Object compute(Object obj) {
        NativeAdViewBinderA binder = (NativeAdViewBinderA) obj;
        // The results are stored on the binder passed in, not necessarily on this one.
        binder.secondaryDrawable = this.assets.loadDrawable(new String[]{"secOrigImg", "secHqImage", "secImage"});
        binder.imageBitmap = this.assets.getBrandingLogo();
        return binder;
    }

    @Override
    public void destroy() {
        FlurryAdNative flurryAdNative = this.flurryAd;
        // NullPointerException is caught so that the listener is still cleared when the ad cannot
        // be torn down.
        try {
            flurryAdNative.removeTrackingView();
            this.flurryAd.destroy();
        } catch (NullPointerException e) {
        }
        this.listener = null;
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public boolean isReady() {
        // Readiness follows the config flag, not whether the images have loaded yet.
        return this.config.allowCaching;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        FlurryAdNative flurryAdNative = this.flurryAd;
        try {
            flurryAdNative.removeTrackingView();
            this.flurryAd.destroy();
        } catch (NullPointerException e) {
        }
        this.listener = null;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override // com.qualezo.lib.WeakCallbackTask.Callback
    public void onResult(Object obj, Object obj2) {
        NativeAdViewBinderA binder = (NativeAdViewBinderA) obj;
        NativeAdViewBinderA result = (NativeAdViewBinderA) obj2;
        // After destroy the listener is null, so a late result is dropped.
        if (this.listener != null) {
            this.listener.onAdViewReady(result);
        }
    }

    @Override
    public AdLayout2 getNativeAd() {
        return this.config;
    }

    @Override
    public ViewWrapper createRequest(ViewFactory factory) {
        return factory.inflate(R.layout.convolist_row_native_ad);
    }

    @Override
    public void loadAd(ViewWrapper viewWrapper) {
        this.rowHolder = ConversationRowHolder.holderOf(viewWrapper);
        this.flurryAd.setTrackingView(viewWrapper.getView());
        this.rowHolder.contactPhoto.setImageDrawable(this.secondaryDrawable);
        this.rowHolder.displayName.setText(this.assets.getAssetValue(this.flurryAd, "source"));
        this.rowHolder.lastMessageText.setText(this.assets.getAssetValue(this.flurryAd, "headline"));
        this.rowHolder.lastMessageScroller.setScrollingEnabled(false);
        this.rowHolder.setLineLimit(this.config.debugLogging ? 2 : 1);
        this.rowHolder.avatarIcon.setImageBitmap(this.imageBitmap);
        this.rowHolder.avatarIcon.setViewVisible(true);
        // Outside test mode the body is empty, which makes createAdView let the SDK handle every
        // click.
        this.rowHolder.setBodyText(this.config.testMode ? this.assets.getCallToActionText(this.flurryAd) : "");
        if (!this.shown) {
            this.shown = true;
            AdTracker.getInstance().onAdRefreshed(this.config);
            if (this.config.testMode) {
                this.rowHolder.trailingScroller.startScrolling();
            }
        }
    }

    @Override
    public void loadAdWithOptions(ViewWrapper viewWrapper, FragmentBuilder builder) {
        // Binds only the builder to the row's views; the ad assets are bound in loadAd.
        ConversationRowHolder.holderOf(viewWrapper).bindViews(builder);
    }

    @Override
    public void setListener(AdViewController.Callback listener) {
        this.listener = listener;
        // Each call starts a new load, so calling this twice loads the images twice.
        new AdLoadTask<>(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NativeAdViewBinderA[]{this});
    }

    @Override
    public ClickBehavior createAdView(float x, float y) {
        // The SDK handles the click when no row is bound, the body is empty, autoRefresh is off,
        // or the touch lands on the body text. Only touches elsewhere on a row with body text and
        // autoRefresh on are consumed.
        if (this.rowHolder == null || TextUtils.isEmpty(this.rowHolder.getBodyText()) || !this.config.autoRefresh || ViewUtil.isPointInView(x, y, this.rowHolder.bodyText)) {
            return ClickBehavior.SDK_INTERNALLY_HANDLES_ROW_CLICK;
        }
        return ClickBehavior.CONSUME_CLICK;
    }
}
