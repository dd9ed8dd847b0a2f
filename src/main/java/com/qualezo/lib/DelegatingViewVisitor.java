/*
 * ViewProcessor that ignores the view it is given and instead walks every registered root view,
 * handing each to delegate; its own state is all-zero bounds.
 */
package com.qualezo.lib;

import android.view.View;

import org.json.JSONObject;

public class DelegatingViewVisitor implements ViewProcessor {
    public final ViewProcessor delegate;

    public DelegatingViewVisitor(ViewProcessor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void visitViews(View view, JSONObject state, ViewProcessor.ChildVisitor logger, boolean defaultVisibility) {
        for (View trackedChild : ViewRegistry.INSTANCE.getRootViews()) {
            // logger must be a ViewWalker, or this cast throws ClassCastException.
            ViewWalker castedLogger = (ViewWalker) logger;
            castedLogger.visit(trackedChild, delegate, state);
        }
    }

    @Override
    public JSONObject getState(View view) {
        return JsonStates.forBounds(0, 0, 0, 0);
    }
}
