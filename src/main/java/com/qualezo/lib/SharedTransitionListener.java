/*
 * Removes the placeholder targets from up to three transitions at the moment the enclosing
 * transition starts, then detaches itself when that transition ends. Each stored transition is
 * paired with its own view list, and TransitionImpl does the actual target swap. A null transition
 * is skipped, so only the transitions that exist are touched.
 */
package com.qualezo.lib;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * Set on the overall transition: when it starts, the entering, exiting and shared transitions drop
 * the views they were given as placeholder targets.
 */
public class SharedTransitionListener implements Transition.TransitionListener {

    public final TransitionImpl impl;
    public final Object enterTransition;
    public final ArrayList<View> enteringViews;
    public final Object exitTransition;
    public final ArrayList<View> exitingViews;
    public final Object sharedTransition;
    public final ArrayList<View> sharedViews;

    public SharedTransitionListener(TransitionImpl impl, Object enterTransition, ArrayList<View> enteringViews,
            Object exitTransition, ArrayList<View> exitingViews, Object sharedTransition, ArrayList<View> sharedViews) {
        this.impl = impl;
        this.enterTransition = enterTransition;
        this.enteringViews = enteringViews;
        this.exitTransition = exitTransition;
        this.exitingViews = exitingViews;
        this.sharedTransition = sharedTransition;
        this.sharedViews = sharedViews;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        if (enterTransition != null) {
            // Passing null as the new targets only takes the given views off; the lists themselves
            // are not cleared here.
            impl.swapTargets(enterTransition, enteringViews, null);
        }
        if (exitTransition != null) {
            impl.swapTargets(exitTransition, exitingViews, null);
        }
        if (sharedTransition != null) {
            impl.swapTargets(sharedTransition, sharedViews, null);
        }
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Removing itself at the end stops the transition from holding this listener and its view
        // lists after it finishes.
        transition.removeListener(this);
    }

    /**
     * Cancel, pause and resume need nothing, since the targets were already dropped at start.
     */
    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
