package com.qualezo.lib;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The root views being tracked; views are held weakly and drop out once collected.
 */
public enum ViewRegistry {
    INSTANCE;

    private final List<WeakReference<View>> rootViews = new ArrayList<WeakReference<View>>();

    public synchronized void addRootView(View view) {
        for (WeakReference<View> reference : rootViews) {
            if (reference.get() == view) {
                return;
            }
        }
        rootViews.add(new WeakReference<View>(view));
    }

    public synchronized void removeRootView(View view) {
        Iterator<WeakReference<View>> iterator = rootViews.iterator();
        while (iterator.hasNext()) {
            View tracked = iterator.next().get();
            if (tracked == null || tracked == view) {
                iterator.remove();
            }
        }
    }

    /** A copy of the root views still alive, in the order they were added. */
    public synchronized List<View> getRootViews() {
        List<View> views = new ArrayList<View>(rootViews.size());
        Iterator<WeakReference<View>> iterator = rootViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next().get();
            if (view == null) {
                iterator.remove();
            } else {
                views.add(view);
            }
        }
        return views;
    }
}
