/*
 * Node in a task dependency graph that holds edges both ways as hash sets. A node with no
 * dependents is a leaf.
 */
package com.qualezo.lib;

import java.util.HashSet;
import java.util.Set;

public class TaskNode {
    public final Set<TaskNode> dependencies = new HashSet<>();
    public final Set<TaskNode> dependents = new HashSet<>();
    public final ComponentSpec<?> task;

    public TaskNode(ComponentSpec<?> task) {
        this.task = task;
    }

    public boolean isLeaf() {
        return dependents.isEmpty();
    }
}
