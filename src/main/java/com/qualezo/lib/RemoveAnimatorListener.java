/*
 * Listener for one item's removal animation. At start it notifies the adapter. At the end it
 * detaches itself from the animator, restores the view's alpha to 1, reports the removal as
 * finished, drops the holder from the adapter's removeAnimations, and lets the adapter check
 * whether every animation is done.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {

        public final RecyclerAdapter adapter;
        public final View view;
        public final ViewPropertyAnimator animator;
        public final RecyclerView.ViewHolder holder;

        public RemoveAnimatorListener(RecyclerAdapter defaultItemAnimator, RecyclerView.ViewHolder holder, ViewPropertyAnimator viewPropertyAnimator, View view) {
            this.adapter = defaultItemAnimator;
            this.holder = holder;
            this.animator = viewPropertyAnimator;
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            this.adapter.onRemoveStarting(this.holder);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // The listener is cleared first so that a later animation on the same view property
            // animator does not call back into this one.
            this.animator.setListener(null);
            this.view.setAlpha(1.0f);
            this.adapter.dispatchRemoveFinished(this.holder);
            this.adapter.removeAnimations.remove(this.holder);
            this.adapter.dispatchFinishedWhenDone();
        }
    }
