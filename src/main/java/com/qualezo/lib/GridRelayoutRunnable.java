/*
 * Runnable that makes a StaggeredGridLayoutManager recompute item span assignments whenever it
 * runs.
 */
package com.qualezo.lib;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridRelayoutRunnable implements Runnable {

    public final StaggeredGridLayoutManager layoutManager;

    public GridRelayoutRunnable(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void run() {
        layoutManager.invalidateSpanAssignments();
    }
}
