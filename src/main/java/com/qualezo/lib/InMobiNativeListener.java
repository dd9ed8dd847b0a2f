package com.qualezo.lib;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * The InMobi SDK's listener for one native ad request: a loaded ad becomes an InMobiNativeAd whose
 * readiness goes to the adapter, and every other event is forwarded to the adapter as it is.
 */
public class InMobiNativeListener extends NativeAdEventListener {
    public final InMobiNativeAdapter adapter;

    public InMobiNativeListener(InMobiNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative ad) {
        new InMobiNativeAd(adapter.adRequest, ad).setListener(adapter);
    }

    @Override
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
        adapter.onAdLoadFailed(status);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative ad) {
        adapter.onAdFullScreenDismissed(ad);
    }

    @Override
    public void onAdFullScreenWillDisplay(InMobiNative ad) {
        adapter.onAdFullScreenWillDisplay(ad);
    }

    @Override
    public void onAdFullScreenDisplayed(InMobiNative ad) {
        adapter.onAdFullScreenDisplayed(ad);
    }

    @Override
    public void onUserWillLeaveApplication(InMobiNative ad) {
        adapter.onUserWillLeaveApplication(ad);
    }

    @Override
    public void onAdImpressed(InMobiNative ad) {
        adapter.onAdImpressed(ad);
    }

    @Override
    public void onAdClicked(InMobiNative ad) {
        adapter.onAdClicked(ad);
    }

    @Override
    public void onAdStatusChanged(InMobiNative ad) {
        adapter.onAdStatusChanged(ad);
    }

    @Override
    public void onRequestPayloadCreated(byte[] payload) {
        adapter.onRequestPayloadCreated(payload);
    }
}
