/*
 * Wraps a DOM node and rejects a null node at construction through Preconditions.checkNotNull.
 */
package com.qualezo.lib;

import com.mopub.common.Preconditions;

import org.w3c.dom.Node;

public class MediaNodeHolder {

    public final Node mediaNode;

    public MediaNodeHolder(Node node) {
        Preconditions.checkNotNull(node, "mediaNode cannot be null");
        this.mediaNode = node;
    }
}
