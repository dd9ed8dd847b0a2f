package com.qualezo.lib;

import java.util.ArrayList;

/**
 * An anchor's place in the direct resolution that runs before the linear system: a node that
 * waits on another node and resolves at that node's value plus an offset, then tells the nodes
 * that wait on it. value is measured from next, or is absolute when next is null.
 */
public class SolverVar {
    /** A node of this type belongs to a chain head: its owner works out its value. */
    public static final int CHAIN = 5;

    public final ConstraintAnchor anchor;
    public int type = 0;
    /** 1 once resolved. */
    public int state = 0;
    public float value = 0;
    public SolverVar next;
    /** The nodes that wait on this one. */
    public final ArrayList<SolverVar> children = new ArrayList<>();
    public SolverVar target;
    public int offset;

    public SolverVar(ConstraintAnchor anchor) {
        this.anchor = anchor;
    }

    /** Waits on node, to resolve at its value plus offset. */
    public void dependsOn(int type, SolverVar node, int offset) {
        this.type = type;
        this.target = node;
        this.offset = offset;
        node.children.add(this);
        if (node.state == 1) {
            targetResolved();
        }
    }

    public void apply(SolverVar next, float value) {
        this.next = next;
        this.value = value;
        apply();
    }

    /** Marks this node resolved at its value and tells the nodes waiting on it. */
    public void apply() {
        state = 1;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).targetResolved();
        }
    }

    /** A node this one waits on has resolved. */
    public void targetResolved() {
        if (state == 1) {
            return;
        }
        if (type == CHAIN) {
            ((ChainHelper) anchor.owner).distributeChain();
        } else if (target != null && target.state == 1) {
            apply(target.next, target.value + offset);
        }
    }

    public void reset() {
        type = 0;
        state = 0;
        value = 0;
        next = null;
        target = null;
        offset = 0;
        children.clear();
    }
}
