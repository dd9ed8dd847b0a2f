package com.qualezo.lib;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

/**
 * Receives the InMobi native ad events that the SDK listener forwards to the ad request.
 */
public interface InMobiNativeEventHandler {
    void onAdLoadFailed(InMobiAdRequestStatus status);

    void onAdFullScreenDismissed(InMobiNative ad);

    void onAdFullScreenWillDisplay(InMobiNative ad);

    void onAdFullScreenDisplayed(InMobiNative ad);

    void onUserWillLeaveApplication(InMobiNative ad);

    void onAdImpressed(InMobiNative ad);

    void onAdClicked(InMobiNative ad);

    void onAdStatusChanged(InMobiNative ad);

    void onRequestPayloadCreated(byte[] payload);
}
