/*
 * Reports one item's move animation to its RecyclerAdapter: the start and the end go to the owner,
 * and a cancel clears any translation the move left on the item view.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderAnimatorListener extends AnimatorListenerAdapter {
    public final RecyclerAdapter owner;
    public final RecyclerView.ViewHolder holder;
    public final int deltaX;
    public final View itemView;
    public final int deltaY;
    public final ViewPropertyAnimator viewAnimator;

    public ViewHolderAnimatorListener(RecyclerAdapter owner,	RecyclerView.ViewHolder holder,
                                      int deltaX, View itemView, int deltaY, ViewPropertyAnimator viewAnimator) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.deltaX = deltaX;
        this.itemView = itemView;
        this.deltaY = deltaY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        owner.dispatchMoveStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only axes with a nonzero delta were translated, so only those are reset; after a cancel
        // the Animator still calls onAnimationEnd, which does the bookkeeping.
        if (deltaX != 0) {
            itemView.setTranslationX(0);
        }
        if (deltaY != 0) {
            itemView.setTranslationY(0);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The view's ViewPropertyAnimator is reused for later animations, so the listener is
        // detached first to keep them from calling back here.
        viewAnimator.setListener(null);
        owner.dispatchMoveFinished(holder);
        // The holder is removed before dispatchFinishedWhenDone, so the owner's check sees this
        // move as finished.
        owner.moveAnimations.remove(holder);
        owner.dispatchFinishedWhenDone();
    }
}
