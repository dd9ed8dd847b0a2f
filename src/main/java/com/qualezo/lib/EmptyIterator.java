package com.qualezo.lib;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing: hasNext is always false and next always throws.
 */
public final class EmptyIterator implements Iterator<Object> {
    public static final EmptyIterator INSTANCE = new EmptyIterator();

    @Override
    public final boolean hasNext() {
        return false;
    }

    @Override
    public final Object next() {
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new IllegalStateException("No element to remove");
    }
}
