/*
 * Two-state node: activation sets state 1 and calls onActivated on direct children, while
 * deactivation sets state 0 throughout the subtree recursively.
 */
package com.qualezo.lib;

import java.util.HashSet;

public class ToggleNode {
    public HashSet<ToggleNode> children;
    public int state;

    public ToggleNode() {
        children = new HashSet<ToggleNode>(2);
        state = 0;
    }

    public void onActivated() {

    }

    public void activate() {
        this.state = 1;
        // Children keep their own state; only their hook runs.
        for (ToggleNode child : children) {
            child.onActivated();
        }
    }

    public void deactivate() {
        this.state = 0;
        for (ToggleNode child : children) {
            child.deactivate();
        }
    }

    public boolean isActive() {
        return state == 1;
    }
}
