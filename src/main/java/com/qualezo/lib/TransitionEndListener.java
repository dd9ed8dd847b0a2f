/*
 * Finishes one change animation in a RecyclerAdapter: start reports the change beginning, and end
 * restores the view's alpha and translation, reports completion, forgets the holder and signals
 * overall completion once nothing is running.
 */
package com.qualezo.lib;

import android.view.View;

public class TransitionEndListener extends RecyclerAdapter.SwipeAnimationListener {
    public final RecyclerAdapter owner;
    public final RecyclerAdapter.ChangeInfo item;
    public final PropertyAnimator animator;

    public TransitionEndListener(RecyclerAdapter owner, RecyclerAdapter.ChangeInfo item, PropertyAnimator animator) {
        super(null);
        this.owner = owner;
        this.item = item;
        this.animator = animator;
    }

    @Override public void onAnimationEnd(View view) {
        // The listener is detached first so the animator no longer calls back into this finished
        // change.
        animator.setListener(null);

        ViewHelper.setAlpha(view, 1.0F);
        ViewHelper.setTranslationX(view, 0.0F);
        ViewHelper.setTranslationY(view, 0.0F);
        owner.dispatchChangeFinished(item.holder, true);
        owner.changeAnimations.remove(item.holder);
        if (!owner.isRunning()) {
            owner.dispatchFinishedWhenDone();
        }
    }

    @Override public void onAnimationStart(View view) {
        owner.dispatchChangeStarting(item.holder, true);
    }
}
