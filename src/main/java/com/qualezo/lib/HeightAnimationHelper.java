package com.qualezo.lib;

import com.qualezo.lib.ui.common.base.BaseEditText;

/**
 * Animates the height of a growing text field (the send field) with a spring: while the spring
 * runs, the field reports {@link #animatedHeight} instead of its measured height, and the field
 * lays itself out again on each step until the target height is reached.
 */
public class HeightAnimationHelper implements SpringListener {
    public final BaseEditText editText;
    /** The running spring, or null when the height is not animating. */
    public Spring spring;
    public int animatedHeight;
    public int targetHeight;
    /** Cleared to switch the animation off (the field then takes its measured height at once). */
    public boolean enabled = true;

    public HeightAnimationHelper(BaseEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        animatedHeight = (int) Math.round(spring.getCurrentValue());
        editText.requestLayout();
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        endAnimation();
    }

    /** Stops the spring; the field goes back to its measured height on the next layout. */
    public void endAnimation() {
        if (spring != null) {
            Spring running = spring;
            spring = null;
            running.removeListener(this);
            running.setAtRest();
            animatedHeight = targetHeight;
            editText.requestLayout();
        }
    }
}
