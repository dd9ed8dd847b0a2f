package com.qualezo.lib;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

/**
 * Fades the text color of a {@link TextColorable} from its present color to a new one. A new
 * target replaces a fade still running, starting from the color shown at that moment.
 */
public class TextColorAnimator implements ValueAnimator.AnimatorUpdateListener {

    public static final long DURATION_MS = 250;

    public final TextColorable target;
    public ValueAnimator animator;
    public int targetColor;

    public TextColorAnimator(TextColorable target) {
        this.target = target;
        this.targetColor = target.getTextColorDirect();
    }

    public void animateTo(int color) {
        if (animator != null) {
            if (color == targetColor) {
                return;
            }
            animator.cancel();
            animator = null;
        }
        int from = target.getTextColorDirect();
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
        target.setTextColorDirect((Integer) animation.getAnimatedValue());
        if (animation.getAnimatedFraction() >= 1f && animation == animator) {
            animator = null;
        }
    }
}
