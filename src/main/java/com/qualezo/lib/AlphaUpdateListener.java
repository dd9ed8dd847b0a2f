/*
 * Copies each animation frame's value onto the host panel's view alpha; the animator must yield
 * Float values or the cast throws.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;

public class AlphaUpdateListener extends BaseAnimatorListener {
    public final ComposePanel host;

    public AlphaUpdateListener(ComposePanel host) {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        host.view.setAlpha((Float) animation.getAnimatedValue());
    }
}
