/*
 * Loads one InMobi native ad for a slot and reports the outcome to the listener handed to
 * onResult. onResult stores that listener, initialises the shared AdSessionManager with the
 * account id, then builds and loads the InMobiNative for the placement id and records the request
 * with AdTracker. onResult must come first, because the ready and failure callbacks cast the
 * stored listener to AdWaterfall. They pass it either the ad view or a network failure, and log or
 * toast through AdTracker. The other InMobi callbacks do nothing.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.qualezo.lib.ui.main.App;

public class InMobiNativeAdapter extends BaseComponent implements Callback3, InMobiNativeEventHandler, AdViewController.Callback {
    public final Activity activity;
    public InMobiNative inMobiNative;
    public AdListener listener;
    public final int slotIndex;
    public InmobiChatListConfig adRequest;

    public InMobiNativeAdapter(Context c, int slotIndex, InmobiChatListConfig adRequest, AdHost adHost) {
        super(c);
        this.activity = adHost.getActivity();
        this.slotIndex = slotIndex;
        this.adRequest = adRequest;
    }

    @Override public void onResult(AdListener listener) {
        this.listener = listener;
        // The session manager is created on first use in the static field, but init still runs on
        // every request.
        if (AdSessionManager.instance == null) {
            AdSessionManager.instance = new AdSessionManager(App.app.appContext);
        }
        AdSessionManager.instance.init (this.activity, this.adRequest.accountId);

        //Request for InMobi Native ad
        inMobiNative = new InMobiNative(context, adRequest.placementId, new InMobiNativeListener(this));
        inMobiNative.load();
        AdTracker.getInstance ().onAdRequested (adRequest);
    }


    @Override public void onAdViewReady(AdViewController adView) {
        ((AdWaterfall) listener).onAdLoaded(adView);
        AdTracker.getInstance ().onAdLoaded (adRequest);
    }

    public final void onAdLoadFailed(InMobiAdRequestStatus status) {
        ((AdWaterfall) listener).onNetworkFailed(adRequest);
        // If the status has no code, the toast shows a placeholder text instead of the message.
        AdTracker.getInstance().showDebugToast(((AdWaterfall) listener).activityProvider.getActivity (),adRequest, status.getStatusCode () == null ? "[no error provided]" : status.getMessage () + ": "+status.getStatusCode ().ordinal () + ": " + status.getStatusCode ().name () + ": " + status.getStatusCode ().toString ());
    }

    public void onAdFullScreenDismissed(InMobiNative ad) {}

    public void onRequestPayloadCreated(byte[] payload) {}

    public void onAdFullScreenWillDisplay(InMobiNative ad) {}

    public void onAdFullScreenDisplayed(InMobiNative ad) {}

    public void onUserWillLeaveApplication(InMobiNative ad) {}

    public void onAdImpressed(InMobiNative ad) {}

    public void onAdClicked(InMobiNative ad) {}

    public void onAdStatusChanged(InMobiNative ad) {}
}
