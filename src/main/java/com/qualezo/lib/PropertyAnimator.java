package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Animates the alpha and translation of one view and reports start, end and cancel of the
 * animation to a {@link Listener} with the animated view.
 */
public final class PropertyAnimator {

    /**
     * Told when the animation of the view starts, ends or is cancelled.
     */
    public interface Listener {
        void onAnimationStart(View view);

        void onAnimationEnd(View view);

        void onAnimationCancel(View view);
    }

    public final View view;
    public final ViewPropertyAnimator animator;
    public Listener listener;

    public PropertyAnimator(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    public final PropertyAnimator alpha(float value) {
        animator.alpha(value);
        return this;
    }

    public final PropertyAnimator translationX(float value) {
        animator.translationX(value);
        return this;
    }

    public final PropertyAnimator translationY(float value) {
        animator.translationY(value);
        return this;
    }

    public final PropertyAnimator setDuration(long durationMs) {
        animator.setDuration(durationMs);
        return this;
    }

    /**
     * A null listener detaches the current one; the animation itself goes on.
     */
    public final PropertyAnimator setListener(Listener listener) {
        this.listener = listener;
        if (listener == null) {
            animator.setListener(null);
            return this;
        }
        final Listener target = listener;
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                target.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.onAnimationCancel(view);
            }
        });
        return this;
    }

    public final void start() {
        animator.start();
    }

    public final void cancel() {
        animator.cancel();
    }
}
