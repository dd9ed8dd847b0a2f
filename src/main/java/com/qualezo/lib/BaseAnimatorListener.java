package com.qualezo.lib;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * An animator listener that also hears each frame. Subclasses override the callbacks they need;
 * the frame callback is the one they must supply.
 */
public abstract class BaseAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

    @Override
    public abstract void onAnimationUpdate(ValueAnimator animation);
}
