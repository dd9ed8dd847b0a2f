package com.qualezo.lib;

import java.util.Iterator;

/** An iterator over an immutable collection: {@link #remove()} is refused. */
public abstract class BaseIterator2<E> implements Iterator<E> {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException("immutable collection");
    }
}
