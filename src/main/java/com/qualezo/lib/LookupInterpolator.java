/*
 * Interpolator that uses a table of samples spread evenly over 0 to 1, blends linearly between the
 * two samples around the input, and clamps inputs outside that range to 0 and 1.
 */
package com.qualezo.lib;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public LookupInterpolator(float[] values) {
        this.values = values;
        step = 1.0f / ((float) (values.length - 1));
    }

    @Override
    public float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        // The index is capped at length - 2 so that min + 1 stays in range. For example, with 5
        // values and f 0.6, min is 2, step is 0.25 and the weight is (0.6 - 0.5) / 0.25 = 0.4.
        int min = Math.min((int) (((float) (this.values.length - 1)) * f), this.values.length - 2);
        return this.values[min] + ((this.values[min + 1] - this.values[min]) * ((f - (this.step * ((float) min))) / this.step));
    }
}
