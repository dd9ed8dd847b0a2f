/*
 * Fetches one MoPub native ad as a step of an AdWaterfall, which must be that concrete type
 * because every callback casts to it. The waterfall starts it through onResult, the SDK is
 * initialized through a shared MoPubInitializer, and onInitializationFinished then builds and
 * sends the request. onNativeLoad or onNativeFail reports back through onAdLoaded or
 * onNetworkFailed, and AdTracker is told about requests, loads and impressions. Each callback
 * reads the activity again from the waterfall's AdHost.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.facebook.R;
import com.mopub.common.Preconditions;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.qualezo.lib.ui.main.App;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public class NativeAdFetcher extends BaseComponent implements Callback3, SdkInitializationListener, MoPubNative.MoPubNativeNetworkListener, NativeAd.MoPubNativeEventListener {
    public final NativeAdConfig request;
    public AdListener waterfall;
    /**
     * Incremented on each onResult call; nothing in this class reads it.
     */
    public int attemptCount;

    public NativeAdFetcher(Context context, NativeAdConfig request) {
        super(context);
        this.request = request;
    }

    @Override
    public void onResult(AdListener waterfall) {
        this.waterfall = waterfall;
        attemptCount += 1;

        // Without an activity nothing is requested, and the waterfall moves on at once.
        if (((AdWaterfall) waterfall).activityProvider.getActivity() == null) {
            ((AdWaterfall) waterfall).onNetworkFailed(request);
        } else {
            // The initializer is shared across fetchers and created from the application context
            // the first time it is needed.
            if (MoPubInitializer.instance == null) {
                MoPubInitializer.instance = new MoPubInitializer(App.app.appContext);
            }
            MoPubInitializer.instance.initialize(((AdWaterfall) waterfall).activityProvider.getActivity(), request.adUnitId, this);
        }
    }

    @Override
    public void onImpression(View view) {
        AdTracker.getInstance().onAdShown(this.request);
    }

    @Override
    public void onClick(View view) {}

    @Override
    public void onInitializationFinished() {
        MoPubNative moPubNative = new MoPubNative(((AdWaterfall) waterfall).activityProvider.getActivity(), this.request.adUnitId, this);
        // Binds the ad's main image, title and text to views of the convolist_row_native_ad
        // layout.
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer((new ViewBinder.Builder(com.cung.gintext.hollow.R.layout.convolist_row_native_ad))
                .mainImageId(com.cung.gintext.hollow.R.id.contactPhoto)
                .titleId(com.cung.gintext.hollow.R.id.displayName)
                .textId(com.cung.gintext.hollow.R.id.lastMessageText)
                .callToActionId(R.drawable.com_facebook_button_send_icon_blue)
                .privacyInformationIconImageId(R.drawable.abc_list_selector_holo_light)
                .build());
        moPubNative.registerAdRenderer(renderer);
        // Asks only for title, text, call-to-action text and main image.
        RequestParameters parameters = (new RequestParameters.Builder()).desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT, RequestParameters.NativeAdAsset.MAIN_IMAGE)).build();
        moPubNative.makeRequest(parameters);
        AdTracker.getInstance().onAdRequested(this.request);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        ((AdWaterfall) this.waterfall).onNetworkFailed(this.request);
        // The waterfall is told first; the debug toast follows and uses a placeholder message when
        // no error code is given.
        AdTracker tracker = AdTracker.getInstance();
        Context activity = ((AdWaterfall) this.waterfall).activityProvider.getActivity();
        NativeAdConfig config = this.request;
        String message;
        if (errorCode == null) {
            message = "[no error provided]";
        } else {
            message = errorCode.name() + ": " + errorCode.getIntCode() + ":  " + errorCode.toString();
        }

        tracker.showDebugToast(activity, config, message);
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // Registering this object as the event listener is what routes impressions to onImpression
        // and then to AdTracker.onAdShown.
        nativeAd.setMoPubNativeEventListener(this);
        // With no activity the load is reported to the waterfall as a failure and the ad is destroyed.
        if (((AdWaterfall) this.waterfall).activityProvider.getActivity() == null) {
            ((AdWaterfall) this.waterfall).onNetworkFailed(this.request);
            nativeAd.destroy();
            AdTracker.getInstance().showDebugToast(((AdWaterfall) this.waterfall).activityProvider.getActivity(), this.request, "Activity is null");
        } else {
            Context context = ((AdWaterfall) this.waterfall).activityProvider.getActivity();
            Preconditions.checkNotNull(context, "Context cannot be null.");
            Preconditions.checkArgument(true, "start position must be non-negative");
            Preconditions.checkArgument(true, "interval must be at least 2");
            // If the weak reference has been cleared, a plain View is built instead; it is not a
            // ViewWrapper, so that path ends in the failure branch below.
            WeakReference<Context> contextReference = new WeakReference<>(context);
            Context applicationContext = context.getApplicationContext();
            new ViewBinder.Builder(0).build();
            Context referencedContext = contextReference.get();
            View adView;
            if (referencedContext == null) {
                MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM,
                        "Weak reference to Context in AdapterHelper became null. Returning empty view.");
                adView = new View(applicationContext);
            } else {
                adView = NativeAdViews.renderAdView(null, null, referencedContext, nativeAd);
            }

            // Only a ViewWrapper can be wrapped in a NativeAdItem and offered to the waterfall;
            // any other view is reported as a failure.
            if (adView instanceof ViewWrapper) {
                ((AdWaterfall) this.waterfall).onAdLoaded(new NativeAdItem(this.request, nativeAd, (ViewWrapper) adView));
                AdTracker.getInstance().onAdLoaded(this.request);
            } else {
                ((AdWaterfall) this.waterfall).onNetworkFailed(this.request);
                AdTracker.getInstance().showDebugToast(((AdWaterfall) this.waterfall).activityProvider.getActivity(), this.request, "Native ad has already been destroyed");
            }
        }

    }
}
