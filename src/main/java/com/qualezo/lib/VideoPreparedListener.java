/*
 * When the ad video is prepared, records its duration on the controller, picks the close-button
 * delay and, when needed, prepares the blurred last frame. It then calibrates the progress bar and
 * countdown and marks calibration done.
 */
package com.qualezo.lib;

import android.media.MediaPlayer;

import com.mopub.mobileads.VastVideoView;
import com.mopub.mobileads.VastVideoViewController;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VastVideoViewController controller;
    public final VastVideoView videoView;

    public VideoPreparedListener(VastVideoViewController controller, VastVideoView videoView) {
        this.controller = controller;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        controller.videoDuration = controller.videoView.getDuration();
        controller.externalViewabilitySessionManager.onVideoPrepared(controller.getLayout(), controller.videoDuration);
        final int videoDuration = controller.getDuration();
        // Rewarded video: the delay equals the full duration. Otherwise a duration under 16000
        // becomes the delay and a skip offset, when present, overrides it; e.g. 30000 with no
        // offset keeps the prior delay, and 10000 with offset 5000 gives 5000.
        if (controller.vastVideoConfig.isRewardedVideo()) {
            controller.showCloseButtonDelay = videoDuration;
        } else {
            if (videoDuration < 16000) {
                controller.showCloseButtonDelay = videoDuration;
            }
            final Integer skipOffsetMillis = controller.vastVideoConfig.getSkipOffsetMillis(videoDuration);
            if (skipOffsetMillis != null) {
                controller.showCloseButtonDelay = skipOffsetMillis;
            }
        }
        if (controller.companionAdConfig == null || controller.hasSocialActions) {
            videoView.prepareBlurredLastVideoFrame(controller.blurredLastVideoFrameImageView, controller.vastVideoConfig.getDiskMediaFileUrl());
        }
        controller.progressBarWidget.calibrateAndMakeVisible(controller.getDuration(), controller.showCloseButtonDelay);
        controller.radialCountdownWidget.calibrateAndMakeVisible(controller.showCloseButtonDelay);
        // Set last, after both widgets are calibrated with the final delay.
        controller.isCalibrationDone = true;
    }
}
