package com.qualezo.lib;

import android.transition.Transition;
import android.view.View;

import java.util.ArrayList;

/**
 * Set on an exit transition: when it ends, the fragment's view is hidden and the views that were
 * kept visible for the transition are shown again.
 */
public class TargetViewsTransitionListener implements Transition.TransitionListener {

    public final View fragmentView;
    public final ArrayList<View> exitingViews;

    public TargetViewsTransitionListener(TransitionImpl impl, View fragmentView, ArrayList<View> exitingViews) {
        this.fragmentView = fragmentView;
        this.exitingViews = exitingViews;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        transition.removeListener(this);
        fragmentView.setVisibility(View.GONE);
        for (int i = 0; i < exitingViews.size(); i++) {
            exitingViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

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
