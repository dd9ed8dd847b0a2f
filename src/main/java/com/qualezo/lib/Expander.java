package com.qualezo.lib;

import android.animation.ValueAnimator;

/**
 * An expanding part driven by one animator. animationState: 0 collapsed, 1 expanding, 2 expanded,
 * 3 collapsing (see {@link CollapseRunnable}).
 */
public class Expander {
    public int animationState;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
}
