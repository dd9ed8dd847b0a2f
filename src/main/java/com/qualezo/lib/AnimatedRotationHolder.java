/*
 * Turns a view between 0 and ACTIVE_DEGREES, either at once or through one ValueAnimator whose
 * frames go to a RotationUpdateListener; the active flag and that animator are the state each call
 * shares.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * A toggle shown as a view turned by {@link #ACTIVE_DEGREES} when active; the change can be
 * animated.
 */
public class AnimatedRotationHolder {

    public static final int ACTIVE_DEGREES = 180;
    public static final long DURATION_MS = 250;

    public final View view;
    public boolean active;
    public ValueAnimator animator;

    public AnimatedRotationHolder(View view) {
        this.view = view;
    }

    public void setActive(boolean active, boolean animate) {
        // Nothing to do only when the state matches and no animator is held; otherwise any
        // animator is cancelled and the turn restarts.
        if (this.active == active && animator == null) {
            return;
        }
        this.active = active;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        int target = active ? ACTIVE_DEGREES : 0;
        if (!animate) {
            view.setRotation(target);
            return;
        }
        // Starts from the view's current rotation, so reversing mid-turn at 90 runs 90→0 rather
        // than jumping back to 180.
        animator = ValueAnimator.ofInt(Math.round(view.getRotation()), target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new RotationUpdateListener(this));
        animator.start();
    }
}
