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
        controller.F = controller.f.getDuration();
        controller.g.onVideoPrepared(controller.getLayout(), controller.F);
        final int videoDuration = controller.j();
        // For rewarded video, y is the full duration. Otherwise a skip offset, when present,
        // overrides the 16000 check. For example, duration 10000 with offset 5000 leaves y at
        // 5000.
        if (controller.e.isRewardedVideo()) {
            controller.y = videoDuration;
        } else {
            if (videoDuration < 16000) {
                controller.y = videoDuration;
            }
            final Integer skipOffsetMillis = controller.e.getSkipOffsetMillis(videoDuration);
            if (skipOffsetMillis != null) {
                controller.y = skipOffsetMillis;
            }
        }
        if (controller.o == null || controller.E) {
            videoView.prepareBlurredLastVideoFrame(controller.j, controller.e.getDiskMediaFileUrl());
        }
        // Both calibrations read y, so they must run after it is settled above.
        controller.k.calibrateAndMakeVisible(controller.j(), controller.y);
        controller.l.calibrateAndMakeVisible(controller.y);
        // Set only after both calibrations have run.
        controller.D = true;
    }
}
