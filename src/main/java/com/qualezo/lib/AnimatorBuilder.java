/*
 * Fluent wrapper around one ValueAnimator. Each method changes the held animator and returns this
 * builder so calls can be chained. Every method that takes a listener or an action skips null
 * without complaint. addEndAction wraps its runnable in an EndActionListener and registers it
 * through addListenerAndUpdate.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorBuilder {
    public ValueAnimator animator;
    
    public AnimatorBuilder(ValueAnimator animator) {
        this.animator = animator;
    }
    
    public AnimatorBuilder addUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        if (listener != null) {
            animator.addUpdateListener(listener);
        }
        return this;
    }
    
    public AnimatorBuilder setDurationMillis(long durationMillis) {
        animator.setDuration(durationMillis * 1);
        return this;
    }
    
    /**
     * The one listener is registered for lifecycle callbacks and also for per-frame updates.
     */
    public AnimatorBuilder addListenerAndUpdate(BaseAnimatorListener listener) {
        if (listener != null) {
            animator.addListener(listener);
            animator.addUpdateListener(listener);
        }
        return this;
    }
    
    public AnimatorBuilder addListener(Animator.AnimatorListener listener) {
        if (listener != null) {
            animator.addListener(listener);
        }
        return this;
    }
    
    public AnimatorBuilder addEndAction(Runnable endAction) {
        if (endAction != null) {
            addListenerAndUpdate(new EndActionListener(this, endAction));
        }
        return this;
    }
}
