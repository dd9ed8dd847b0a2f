package com.qualezo.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;

/** Runs an action once when its animator ends, whether it finished or was cancelled. */
public class EndActionListener extends BaseAnimatorListener {

    public final AnimatorBuilder builder;
    public final Runnable endAction;
    private boolean done;

    public EndActionListener(AnimatorBuilder builder, Runnable endAction) {
        this.builder = builder;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // the action waits for the end
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!done) {
            done = true;
            endAction.run();
        }
    }
}
