/*
 * XML node processor that returns each DOM node unchanged, with no copy or conversion.
 */
package com.qualezo.lib;

import com.mopub.mobileads.util.XmlUtils;

import org.w3c.dom.Node;

public final class IdentityNodeProcessor implements XmlUtils.NodeProcessor<Node> {
    @Override
    public Node process(final Node node) {
        return node;
    }
}
