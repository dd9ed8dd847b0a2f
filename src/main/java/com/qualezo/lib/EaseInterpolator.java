package com.qualezo.lib;

import android.animation.TimeInterpolator;

/** Cubic ease in and out: starts and ends slowly, fastest in the middle. */
public class EaseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 4f * t * t * t;
        }
        float f = -2f * t + 2f;
        return 1f - f * f * f / 2f;
    }
}
