package com.qualezo.lib;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Wraps one call on the held layout manager so it can run as a Runnable.
 */
public class GridRelayoutRunnable implements Runnable {

    public final StaggeredGridLayoutManager l;

    public GridRelayoutRunnable(StaggeredGridLayoutManager l) {
        this.l = l;
    }

    @Override
    public void run() {
        l.invalidateSpanAssignments();
    }
}
