package com.qualezo.lib;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.lib.ui.common.base.BaseRecyclerView;

/**
 * A list whose rows animate their own children (a status line that appears, a timestamp that goes).
 * It counts the row transitions that run, and once the last ends it lays itself out again so the
 * other rows move to their new places.
 */
public class AnimatedRecyclerView extends BaseRecyclerView implements LayoutTransition.TransitionListener {
    /** How many row transitions are running. */
    public int runningTransitions;

    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isTransitionRunning() {
        return runningTransitions > 0;
    }

    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        runningTransitions++;
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        if (runningTransitions > 0) {
            runningTransitions--;
        }
        if (runningTransitions == 0) {
            requestLayout();
        }
    }
}
