package com.qualezo.lib;

import org.w3c.dom.Node;

/**
 * Only passes the DOM node to XmlNodeBase and adds no behaviour.
 */
public class NodeWrapper extends XmlNodeBase {
    public NodeWrapper(Node node) {
        super(node);
    }
}
