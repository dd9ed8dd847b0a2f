/*
 * Animator listener that maps the animated float value onto the bitmap drawable's alpha; the
 * converter argument is not kept.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;

public class DrawableAlphaListener extends BaseAnimatorListener {
    public final BitmapDrawable drawable;

    public DrawableAlphaListener(ImageDrawableConverter imageDrawableConverter, BitmapDrawable bitmapDrawable) {
        this.drawable = bitmapDrawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast truncates, so an animated value of 0.5 gives 127.5 and then alpha 127.
        this.drawable.setAlpha((int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f));
    }
}
