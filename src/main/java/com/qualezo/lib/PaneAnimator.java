package com.qualezo.lib;

import android.view.View;

/**
 * Moves a popup's content as a whole: fades it, slides it with a finger, lets it settle back or
 * animates it out of the screen.
 */
public class PaneAnimator {
    public static final long DURATION_MS = 200L;

    /** Asked before each slide step whether the pane may follow the finger. */
    public interface SlideGate {
        boolean isSlideEnabled();
    }

    public final View pane;

    public PaneAnimator(View pane) {
        this.pane = pane;
    }

    /** Fades the pane from one alpha to another; end (may be null) runs once the fade is done. */
    public void fade(float from, float to, Runnable end) {
        pane.animate().cancel();
        pane.setAlpha(from);
        pane.animate().alpha(to).setDuration(DURATION_MS).withEndAction(end == null ? () -> { } : end).start();
    }

    /**
     * Moves the pane the part percent (0 to 1) of its size in the direction, fading it as it goes;
     * nothing moves while the gate says no.
     */
    public void slide(TransitionType type, float percent, SlideGate gate) {
        if (gate != null && !gate.isSlideEnabled()) {
            return;
        }
        float p = Math.max(0f, Math.min(1f, percent));
        pane.animate().cancel();
        applySlide(type, p);
    }

    private void applySlide(TransitionType type, float p) {
        if (type == TransitionType.Right) {
            pane.setTranslationX(p * pane.getWidth());
        }
        else if (type == TransitionType.Up) {
            pane.setTranslationY(-p * pane.getHeight());
        }
        pane.setAlpha(1f - p);
    }

    /** Slides the pane back to its place; end (may be null) runs once it is there. */
    public void settle(Runnable end) {
        pane.animate().cancel();
        pane.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(DURATION_MS)
                .withEndAction(end == null ? () -> { } : end).start();
    }

    /** Puts the pane back in place at once. */
    public void reset() {
        pane.animate().cancel();
        pane.setTranslationX(0f);
        pane.setTranslationY(0f);
        pane.setAlpha(1f);
    }

    /** Animates the pane out in the direction (Fade only fades it); end runs once it is gone. */
    public void animateOut(TransitionType type, Runnable end) {
        pane.animate().cancel();
        android.view.ViewPropertyAnimator animator = pane.animate().alpha(0f).setDuration(DURATION_MS);
        if (type == TransitionType.Right) {
            animator.translationX(pane.getWidth());
        }
        else if (type == TransitionType.Up) {
            animator.translationY(-pane.getHeight());
        }
        animator.withEndAction(end).start();
    }
}
