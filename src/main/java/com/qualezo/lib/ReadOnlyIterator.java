package com.qualezo.lib;

import java.util.Iterator;

/**
 * An iterator whose remove always fails: the collection behind it can not be changed through it.
 */
public abstract class ReadOnlyIterator<E> implements Iterator<E> {
    @Deprecated
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove on a read-only iterator");
    }
}
