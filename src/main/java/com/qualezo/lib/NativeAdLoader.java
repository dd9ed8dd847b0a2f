/*
 * Loads a Smaato native ad for a conversation-list row and reports the outcome to the AdWaterfall
 * given in onResult. onResult stores the callback and starts the first load. load inflates the row
 * layout, builds the NativeAd and its view holder, registers this loader as the ad listener and
 * requests a banner. onReceiveAd then either hands a NativeAdRowPresenter to onAdLoaded or
 * destroys the ad and retries.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.cung.gintext.hollow.R;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.nativead.NativeAd;

/**
 * Loads one native ad for a conversation-list row, retrying on error up to request.attempts
 * loads in all.
 */
public class NativeAdLoader extends ContextualBase implements Callback3, AdListenerInterface
{
    public NativeAdData request;
    /**
     * Counts loads started; onResult and each retry increment it before calling load.
     */
    public int retryCount;
    public AdListener callback;
        
    public NativeAd nativeAd;
    public ViewFactory adView;
    public NativeAdViewHolder adHolder;
    
    public NativeAdLoader(final Context context, final NativeAdData requests) {
        super(context);
        this.request = requests;
    }
    
    public void onReceiveAd(final AdDownloaderInterface downloader, final ReceivedBannerInterface banner) {
        if (banner.getStatus() == BannerStatus.ERROR) {
            nativeAd.destroy();
            
            // onResult already counted the first load. With attempts 3 that makes three loads
            // at most: the first plus two retries, then onAdFailed.
            if(this.retryCount < request.attempts) {
                retryCount++;
                load();
            } else {
                ((AdWaterfall) callback).onNetworkFailed(request);
            }
            // The debug toast is shown on every error, whether a retry follows or the network has
            // been reported failed.
            AdTracker.getInstance().showDebugToast(((AdWaterfall) callback).activityProvider.getActivity(), request, banner.getErrorCode() + ": " + banner.getErrorMessage());
        } else {
            ((AdWaterfall) callback).onAdLoaded(new NativeAdRowPresenter(request, adView, adHolder, nativeAd));
        }
    }
    
    @Override
    public void onResult(final AdListener callback) {
        this.callback = callback;
        // callback must be set before load runs, because load casts it to AdWaterfall.
        retryCount++;
        load();
    }
    
    private void load() {
        ConsentManager.getInstance().saveConsentPreferences();
        
        final Activity activity = ((AdWaterfall) callback).activityProvider.getActivity();
        // With no Activity to inflate the layout, the network is reported failed without a retry.
        if (activity == null) {
            ((AdWaterfall) callback).onNetworkFailed(request);
            return;
        }
        
        adView = (ViewFactory)LayoutInflater.from(activity).inflate(R.layout.convolist_row_native_ad, null, false);
        // Each load builds a new NativeAd, view and holder, replacing those of any earlier
        // attempt.
        nativeAd = new NativeAd(context);
        adHolder = new NativeAdViewHolder(activity, nativeAd, adView);
        nativeAd.getAdSettings().setPublisherId(request.publisherId);
        nativeAd.getAdSettings().setAdspaceId(request.adspaceId);
        nativeAd.setAdListener(this);
        nativeAd.asyncLoadNewBanner();
        AdTracker.getInstance().onAdRequested(request);
    }
}
