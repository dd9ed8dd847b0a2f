package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

/**
 * Moves between a button laid out in its row and a floating copy of it. At spring value 0 the row
 * button shows; at 1 the floating copy shows, having slid in by {@code slideDistance} pixels while
 * the row button faded out.
 */
public class ButtonPairAnimator implements SpringListener {
    public final ViewWrapper button;
    public final ViewWrapper floatingButton;
    public final int slideDistance;
    public final Spring spring;

    public ButtonPairAnimator(ViewWrapper button, ViewWrapper floatingButton, int slideDistance) {
        this.button = button;
        this.floatingButton = floatingButton;
        this.slideDistance = slideDistance;
        this.spring = App.app.createSpring();
        this.spring.overshootClamping = true;
        this.spring.addListener(this);
        apply(0);
    }

    /** Animates towards the floating copy (true) or the row button (false). */
    public void setFloating(boolean floating) {
        spring.setEndValue(floating ? 1 : 0);
    }

    /** Jumps to the end value now; atRest also stops the spring there. */
    public void settle(boolean atRest) {
        spring.setCurrentValue(spring.getEndValue(), atRest);
        apply((float) spring.getCurrentValue());
    }

    public final void apply(float value) {
        button.setAlpha(1 - value);
        button.setViewVisible(value < 1);
        floatingButton.setAlpha(value);
        floatingButton.setTranslationX((1 - value) * slideDistance);
        floatingButton.setViewVisible(value > 0);
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        apply((float) spring.getCurrentValue());
    }

    @Override
    public void onSpringAtRest(Spring spring) {
        apply((float) spring.getCurrentValue());
    }

    @Override
    public void onSpringActivate(Spring spring) {
        floatingButton.setViewVisible(true);
        button.setViewVisible(true);
    }

    @Override
    public void onSpringEndStateChange(Spring spring) {
        apply((float) spring.getCurrentValue());
    }
}
