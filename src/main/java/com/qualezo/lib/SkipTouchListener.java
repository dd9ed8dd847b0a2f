/*
 * Handles touches on a video ad's skip control. When the finger lifts, it marks the controller as
 * closing, records a skip event if the video had not finished, asks the VAST config to handle the
 * close, then tells the listener to finish.
 */
package com.qualezo.lib;

import android.view.MotionEvent;
import android.view.View;

import com.mopub.common.ExternalViewabilitySession;
import com.mopub.mobileads.VastVideoViewController;

public class SkipTouchListener implements View.OnTouchListener {
    public final VastVideoViewController controller;

    public SkipTouchListener(final VastVideoViewController lastVideoViewController) {
        this.controller = lastVideoViewController;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent e) {
        // Once the video is complete, the full duration is reported as the close position instead
        // of the player's position.
        final int currentPosition = controller.isComplete ? controller.videoDuration : controller.getCurrentPosition();
        if (e.getAction() == MotionEvent.ACTION_UP) {
            controller.isClosing = true;
            if (!controller.isComplete) {
                controller.externalViewabilitySessionManager.recordVideoEvent(ExternalViewabilitySession.VideoEvent.AD_SKIPPED, controller.getCurrentPosition());
            }
            controller.vastVideoConfig.handleClose(controller.getContext(), currentPosition);
            controller.getBaseVideoViewControllerListener().onFinish();
        }
        return true;
    }
}
