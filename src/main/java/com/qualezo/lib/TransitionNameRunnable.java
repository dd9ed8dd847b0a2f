/*
 * When run, gives the first count source views and target views their transition names through
 * ViewCompat, taking name i from the matching names list. The transition argument is not stored.
 * Each list must hold at least count entries, with Views in the view lists and Strings in the name
 * lists.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public class TransitionNameRunnable implements Runnable {

    public final int count;
    public final ArrayList sourceViews;
    public final ArrayList sourceNames;
    public final ArrayList targetViews;
    public final ArrayList targetNames;

    public TransitionNameRunnable(
            TransitionImpl transition,
            int count,
            ArrayList sourceViews, ArrayList sourceNames,
            ArrayList targetViews, ArrayList targetNames) {
        this.count = count;
        this.sourceViews = sourceViews;
        this.sourceNames = sourceNames;
        this.targetViews = targetViews;
        this.targetNames = targetNames;
    }

    @Override
    public void run() {
        for (int i = 0; i < count; i++) {
            // Source and target at the same index are set in one pass. A short list throws
            // IndexOutOfBoundsException, and a wrong element type throws ClassCastException.
            ViewCompat.setTransitionName((View) sourceViews.get(i), (String) sourceNames.get(i));
            ViewCompat.setTransitionName((View) targetViews.get(i), (String) targetNames.get(i));
        }
    }
}
