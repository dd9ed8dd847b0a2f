package com.qualezo.lib;

/**
 * Told by {@link NodeStackBuilder} when a node is finished and popped, after its value is set.
 */
public interface NodePopListener {
    void onNodePopped(ViewNode node);
}
