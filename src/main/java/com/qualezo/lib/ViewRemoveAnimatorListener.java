/*
 * Reports one holder's add animation to the owning adapter: its start, its end, and then whether
 * all pending animations are done.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drives one holder's add (fade-in) animation and reports its start and finish back to the owning
 * animator.
 */
public class ViewRemoveAnimatorListener extends AnimatorListenerAdapter {
    public final RecyclerView.ViewHolder holder;
    public final View view;
    public final RecyclerAdapter owner;
    public final ViewPropertyAnimator animator;

    public ViewRemoveAnimatorListener(RecyclerAdapter owner, RecyclerView.ViewHolder holder, View view, ViewPropertyAnimator animator) {
        super();
        this.owner = owner;
        this.holder = holder;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The owner is told just before the animation runs.
        this.owner.onAddStarting(this.holder);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The animator's listener is cleared first, so this listener is not called again when the
        // view animates later.
        this.animator.setListener(null);
        this.owner.dispatchAddFinished(this.holder);
        this.owner.addAnimations.remove(this.holder);
        // Runs only after this holder has left addAnimations.
        this.owner.dispatchFinishedWhenDone();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancelled fade leaves the view fully opaque; Animator still calls onAnimationEnd after
        // a cancel, so the end handling above runs as well.
        this.view.setAlpha(1.0f);
    }
}
