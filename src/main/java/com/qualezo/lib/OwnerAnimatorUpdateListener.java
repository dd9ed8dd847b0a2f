/*
 * Animation listener that applies each frame's animated value as the owner's alpha through
 * AnimatedToggleImageView.applyAlpha.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;

public class OwnerAnimatorUpdateListener extends BaseAnimatorUpdateListener {
    public final AnimatedToggleImageView owner;

    public OwnerAnimatorUpdateListener(AnimatedToggleImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float, otherwise the cast throws.
        AnimatedToggleImageView.applyAlpha(this.owner, ((Float) animator.getAnimatedValue()).floatValue());
    }
}
