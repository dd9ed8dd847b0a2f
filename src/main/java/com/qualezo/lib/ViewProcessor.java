package com.qualezo.lib;

import android.view.View;

import org.json.JSONObject;

/**
 * Describes a view as JSON state and walks its children through a {@link ChildVisitor}.
 */
public interface ViewProcessor {

    /** Visits one child view, adding its state to the parent's state. */
    interface ChildVisitor {
        void visit(View child, ViewProcessor processor, JSONObject parentState);
    }

    JSONObject getState(View view);

    void visitViews(View view, JSONObject state, ChildVisitor visitor, boolean defaultVisibility);
}
