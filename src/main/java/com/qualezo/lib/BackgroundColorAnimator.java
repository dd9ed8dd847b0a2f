package com.qualezo.lib;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

/**
 * Fades the background color of a {@link BackgroundColorTarget} from its present color to a new
 * one. A new target replaces a fade still running, starting from the color shown at that moment.
 */
public class BackgroundColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public static final long DURATION_MS = 250;

    public final BackgroundColorTarget target;
    public ValueAnimator animator;
    public int targetColor;

    public BackgroundColorAnimator(BackgroundColorTarget target) {
        this.target = target;
        this.targetColor = target.getBackgroundColorDirect();
    }

    public void animateTo(int color) {
        if (animator != null) {
            if (color == targetColor) {
                return;
            }
            animator.cancel();
            animator = null;
        }
        int from = target.getBackgroundColorDirect();
        targetColor = color;
        if (from == color) {
            return;
        }
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, color);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(this);
        animator.start();
    }

    public boolean isRunning() {
        return animator != null;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setBackgroundColorDirect((Integer) animation.getAnimatedValue());
        if (animation.getAnimatedFraction() >= 1f && animation == animator) {
            animator = null;
        }
    }
}
