/*
 * Animator listener that copies the animator's current value, which must be a Float or the cast
 * throws, into the rotation of every view in views on each update.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;
import android.view.View;

public class RotationAnimatorUpdater extends BaseAnimatorListener
{
    public final View[] views;

    public RotationAnimatorUpdater(AnimationHost host, View[] views)
    {
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        for (View view : views)
        {
            view.setRotation(((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
