package com.qualezo.lib;

import android.view.ViewParent;

/**
 * A view group that children and helpers can reach through the view tree: it takes touch
 * listeners, and finds the next ParentHost above itself. The parent lookup has several names in
 * the views; all of them find the same ancestor.
 */
public interface ParentHost {

    void addTouchListener(TouchListener listener);

    default ParentHost getUiParent() {
        ViewParent parent = this instanceof ViewParent ? ((ViewParent) this).getParent() : null;
        while (parent != null && !(parent instanceof ParentHost)) {
            parent = parent.getParent();
        }
        return (ParentHost) parent;
    }

    default ParentHost getParentHost() {
        return getUiParent();
    }

    default ParentHost getParentInfo() {
        return getUiParent();
    }

    default ParentHost getParentViewGroup() {
        return getUiParent();
    }
}
