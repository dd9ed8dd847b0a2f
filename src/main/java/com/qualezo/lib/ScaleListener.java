/*
 * Turns each pinch step reported by a ScaleGestureDetector into a zoom step on a ZoomAttacher
 * reached through the touch handler.
 */
package com.qualezo.lib;

import android.view.ScaleGestureDetector;

/**
 * Scales the handler's image by each pinch step, around the pinch's focus point.
 */
public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final TouchHandler handler;

    public ScaleListener(TouchHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // A NaN or infinite factor is not applied; returning false leaves the step unhandled, so
        // the detector keeps building up the span change until a usable step comes.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        // handler.listener must be a ZoomAttacher here, or the cast throws.
        ZoomAttacher attacher = (ZoomAttacher) handler.listener;
        // postScale composes with the zoom already held, so steps multiply: 1.1 then 1.1 gives
        // 1.21.
        attacher.suppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
        attacher.checkAndDisplayMatrix();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
