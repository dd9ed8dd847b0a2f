/*
 * Ease-out curve computing (input − 1)^5 + 1; for example, input 0.5 gives 0.96875.
 */
package com.qualezo.lib;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
