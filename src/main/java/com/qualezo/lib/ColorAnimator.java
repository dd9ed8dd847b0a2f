package com.qualezo.lib;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

/**
 * Fades one color of a target from its present value to a new one. A new target color replaces a
 * fade still running, starting from the color shown at that moment.
 */
public abstract class ColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public static final long DURATION_MS = 250;

    public ValueAnimator animator;
    public int targetColor;

    protected ColorAnimator(int initialColor) {
        this.targetColor = initialColor;
    }

    /** The color the target shows now. */
    protected abstract int currentColor();

    /** Shows the color on the target, without starting a fade. */
    protected abstract void applyColor(int color);

    public void animateTo(int color) {
        if (animator != null) {
            if (color == targetColor) {
                return;
            }
            animator.cancel();
            animator = null;
        }
        int from = currentColor();
        targetColor = color;
        if (from == color) {
            return;
        }
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, color);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        applyColor((Integer) animation.getAnimatedValue());
        if (animation.getAnimatedFraction() >= 1f && animation == animator) {
            animator = null;
        }
    }
}
