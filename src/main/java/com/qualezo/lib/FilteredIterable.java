/*
 * Collection view over an ElementSource whose iterator walks that source afresh on each call.
 */
package com.qualezo.lib;

import java.util.Iterator;

public final class FilteredIterable extends SourceBackedCollection {
    public final ElementSource source;

    public FilteredIterable(ElementSource source, SourceAccessMarker marker) {
        super(source, null);
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        // Each call returns a new iterator, so separate iterations don't share a position.
        return new SourceIterator(this.source, null);
    }
}
