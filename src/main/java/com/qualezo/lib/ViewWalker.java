package com.qualezo.lib;

import android.view.View;

import org.json.JSONObject;

/**
 * Builds a tree of view states: each visited child gets its state from the processor, is added
 * under its parent's state and is then walked in turn.
 */
public class ViewWalker implements ViewProcessor.ChildVisitor {
    @Override
    public void visit(View child, ViewProcessor processor, JSONObject parentState) {
        JSONObject state = processor.getState(child);
        JsonStates.addChild(parentState, state);
        processor.visitViews(child, state, this, child.getVisibility() == View.VISIBLE);
    }
}
