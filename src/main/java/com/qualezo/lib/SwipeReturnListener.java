/*
 * Listener for one change animation in RecyclerAdapter. On start it reports the change as started;
 * on end it detaches from the animator, puts the view back at full opacity with no translation,
 * reports the change finished and removes the holder from changeAnimations. Removal happens before
 * the isRunning check, so the check no longer sees this holder, and onAllFinished runs when
 * nothing is left.
 */
package com.qualezo.lib;

import android.view.View;

public class SwipeReturnListener extends RecyclerAdapter.SwipeAnimationListener {

    public final View view;
    public final RecyclerAdapter.ChangeInfo holder;
    public final PropertyAnimator animator;
    public final RecyclerAdapter owner;

    public SwipeReturnListener(RecyclerAdapter owner, RecyclerAdapter.ChangeInfo holder, PropertyAnimator animator, View view) {
        super(null);
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Detaching keeps a later animation on the same animator from calling this listener.
        animator.setListener(null);
        ViewCompat.setAlpha(this.view, 1.0F);
        // Both translations and the alpha use the stored view, not the view passed to this method.
        ViewCompat.setTranslationX(this.view, 0.0F);
        ViewCompat.setTranslationY(this.view, 0.0F);
        owner.onChangeFinished(holder.viewHolder, false);
        owner.changeAnimations.remove(holder.viewHolder);
        if (!owner.isRunning()) {
            owner.onAllFinished();
        }
    }

    @Override
    public void onAnimationStart(View view) {
        owner.onChangeStarted(holder.viewHolder, false);
    }
}
