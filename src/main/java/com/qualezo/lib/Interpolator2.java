package com.qualezo.lib;

import android.animation.TimeInterpolator;

/** Maps the elapsed fraction of an animation (0..1) to the fraction of its change. */
public interface Interpolator2 extends TimeInterpolator {
    @Override
    float getInterpolation(float input);
}
