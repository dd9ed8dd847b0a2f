/*
 * Ease-out curve 1 + (t − 1)^5: 0 maps to 0, 0.5 to 0.96875 and 1 to 1.
 */
package com.qualezo.lib;

import android.view.animation.Interpolator;

public final class DecelerateQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        float f = input - 1.0F;
        return 1.0F + f * f * f * f * f;
    }
}
