/*
 * Forwards hasNext and next to the iterator taken from the source at construction; the marker
 * argument is never read.
 */
package com.qualezo.lib;

import java.util.Iterator;

/**
 * Iterates the current elements of an {@link ElementSource}; read-only.
 */
public final class SourceIterator implements Iterator<Object> {
    public final Iterator<Object> elements;

    public SourceIterator(ElementSource source, SourceAccessMarker marker) {
        this.elements = source.iterator();
    }

    @Override
    public boolean hasNext() {
        return elements.hasNext();
    }

    @Override
    public Object next() {
        return elements.next();
    }
}
