package com.qualezo.lib;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Follows the speed of a swipe. Velocities are in pixels per millisecond; flingVelocityX is the
 * horizontal velocity limited to the fastest fling the tracker accepts.
 */
public class SwipeTracker {

    /** The fastest fling counted, in pixels per millisecond. */
    public static final float MAX_FLING_VELOCITY = 8f;

    public final VelocityTracker tracker = VelocityTracker.obtain();
    public float velocityX;
    public float velocityY;
    public float flingVelocityX;

    public void addMovement(MotionEvent event) {
        tracker.addMovement(event);
        tracker.computeCurrentVelocity(1);
        velocityX = tracker.getXVelocity();
        velocityY = tracker.getYVelocity();
        flingVelocityX = Math.max(-MAX_FLING_VELOCITY, Math.min(MAX_FLING_VELOCITY, velocityX));
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            tracker.clear();
        }
    }
}
