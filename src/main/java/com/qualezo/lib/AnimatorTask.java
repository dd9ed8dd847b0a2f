package com.qualezo.lib;

import android.animation.Animator;

/** A running animation that its owner may cancel before it ends. */
public class AnimatorTask {
    public final Animator animator;
    public boolean cancelled;

    public AnimatorTask(Animator animator) {
        this.animator = animator;
    }

    /** Stops the animation where it is; its end listeners still run. */
    public void cancel() {
        cancelled = true;
        animator.cancel();
    }
}
