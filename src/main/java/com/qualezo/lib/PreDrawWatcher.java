package com.qualezo.lib;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view before every draw and tells its listeners when the view's place on the screen
 * moved (for example while the message list scrolls), so popups can follow it.
 */
public class PreDrawWatcher implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final List<PositionListener> listeners = new ArrayList<>();
    /** Whether the watcher is registered with the view's tree observer. */
    public boolean started;
    public int lastX = Integer.MIN_VALUE;
    public int lastY = Integer.MIN_VALUE;
    public final int[] location = new int[2];

    public PreDrawWatcher(View view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.getLocationOnScreen(location);
        if (location[0] != lastX || location[1] != lastY) {
            lastX = location[0];
            lastY = location[1];
            for (PositionListener listener : new ArrayList<>(listeners)) {
                listener.updatePositions(lastX, lastY);
            }
        }
        return true;
    }

    public interface PositionListener {
        void updatePositions(int x, int y);
    }
}
