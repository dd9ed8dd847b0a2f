package com.qualezo.lib;

import android.view.ViewTreeObserver;

/**
 * Runs an action once a view is laid out (has a size) and an optional condition holds, then stops
 * listening. A view that is laid out already gets the action on the next layout pass.
 */
public class BoundsUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewWrapper view;
    /** Checked on every layout pass while waiting; null means no extra condition. */
    public final Condition condition;
    public final Task action;
    public boolean started;

    public BoundsUpdater(ViewWrapper view, Condition condition, Task action) {
        this.view = view;
        this.condition = condition;
        this.action = action;
    }

    public void start() {
        if (!started) {
            started = true;
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            view.getView().requestLayout();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (view.getView().getWidth() == 0 && view.getView().getHeight() == 0) {
            return;
        }
        if (condition != null && !condition.isReady()) {
            return;
        }
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        started = false;
        action.run();
    }

    public interface Condition {
        boolean isReady();
    }
}
