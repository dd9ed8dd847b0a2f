package com.qualezo.lib;

import android.view.View;

/**
 * Something that holds a view hierarchy (such as a fragment) and can look views up in it.
 */
public abstract class ViewContainer {
    /** The view with the given id inside the container. */
    public abstract View findViewById(int id);

    /** True once the container has a view hierarchy to search. */
    public abstract boolean hasView();
}
