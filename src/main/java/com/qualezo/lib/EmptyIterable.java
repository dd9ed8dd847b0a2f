package com.qualezo.lib;

import java.util.Iterator;

/**
 * Every call returns the same shared EmptyIterator instance.
 */
public final class EmptyIterable implements Iterable<Object> {
    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return EmptyIterator.INSTANCE;
    }
}
