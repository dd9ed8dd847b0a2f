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
        // The position is read on every touch event, and before the ACTION_UP branch sets G.
        final int currentPosition = controller.B ? controller.F : controller.i();
        if (e.getAction() == MotionEvent.ACTION_UP) {
            controller.G = true;
            if (!controller.B) {
                controller.g.recordVideoEvent(ExternalViewabilitySession.VideoEvent.AD_SKIPPED, controller.i());
            }
            controller.e.handleClose(controller.b(), currentPosition);
            controller.a().onFinish();
        }
        // Every event is consumed, not only ACTION_UP.
        return true;
    }
}
