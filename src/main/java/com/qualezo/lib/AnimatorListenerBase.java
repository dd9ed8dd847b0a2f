package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener that remembers whether the current run was cancelled, so its end callback
 * can tell a finished run from a cancelled one. The flag is reset when a run starts.
 */
public abstract class AnimatorListenerBase extends AnimatorListenerAdapter {

    public boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }
}
