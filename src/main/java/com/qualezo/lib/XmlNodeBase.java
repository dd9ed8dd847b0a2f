package com.qualezo.lib;

import org.w3c.dom.Node;

/**
 * Wraps a DOM node and reads its name, text and attributes.
 */
public class XmlNodeBase {
    public final Node node;

    public XmlNodeBase(Node node) {
        this.node = node;
    }

    public final String getName() {
        return node.getNodeName();
    }

    public final String getText() {
        return node.getTextContent();
    }

    /** The attribute's value, or null when the node has no such attribute. */
    public final String getAttribute(String name) {
        if (node.getAttributes() == null) {
            return null;
        }
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }
}
