// Stand-in for the MoPub SDK's XmlUtils (the served MoPub SDK is not used).
package com.mopub.mobileads.util;

import org.w3c.dom.Node;

public class XmlUtils {
    /** Maps a DOM node to a value. */
    public interface NodeProcessor<T> {
        T process(Node node);
    }
}
