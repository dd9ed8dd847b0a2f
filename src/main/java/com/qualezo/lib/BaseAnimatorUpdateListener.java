package com.qualezo.lib;

import android.animation.ValueAnimator;

/** The base of the listeners that apply each frame of a value animator to their owner. */
public abstract class BaseAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public abstract void onAnimationUpdate(ValueAnimator animator);

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
