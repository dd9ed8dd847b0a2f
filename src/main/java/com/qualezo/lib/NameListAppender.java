/*
 * Builds a comma-separated list of node names into the given StringBuilder, one name per popped
 * node.
 */
package com.qualezo.lib;

public final class NameListAppender implements Marker15, NodePopListener {
    public final StringBuilder builder;

    public NameListAppender(StringBuilder sb) {
        this.builder = sb;
    }

    public final void onBegin() {
    }

    public final void onFinish() {
    }

    /**
     * Caches the node's name in its info on first use. A separator is added whenever the builder
     * already has text, so popping A then B gives "A, B".
     */
    public final void append(ViewNode viewNode) {
        ViewNode.Info info = viewNode.info;
        if (info.name == null) {
            info.name = viewNode.getName();
        }
        String name = viewNode.info.name;
        if (this.builder.length() != 0) {
            this.builder.append(", ");
        }
        this.builder.append(name);
    }

    @Override
    public void onNodePopped(ViewNode node) {
        append(node);
    }
}
