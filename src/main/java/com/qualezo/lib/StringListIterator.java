/*
 * Read-only ListIterator over the list that StringList.getList returns for the outer StringList.
 * Navigation calls go straight to a delegate iterator, and every mutating call throws
 * UnsupportedOperationException.
 */
package com.qualezo.lib;

import java.util.ListIterator;

public final class StringListIterator implements ListIterator {
    public final StringList outer;
    public final int start;
    public ListIterator<String> delegate;

    /**
     * start must lie between 0 and the list size, or listIterator throws
     * IndexOutOfBoundsException.
     */
    public StringListIterator(StringList stringList, int i) {
        this.outer = stringList;
        this.start = i;
        // The delegate is created once here, so with start 2 the first next() returns element 2
        // and nextIndex() returns 2.
        this.delegate = StringList.getList(this.outer).listIterator(this.start);
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.delegate.next();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final Object previous() {
        return this.delegate.previous();
    }

    @Override
    public final int nextIndex() {
        return this.delegate.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return this.delegate.previousIndex();
    }

    @Override
    public final void remove() {
        // Mutations are refused so the wrapped list cannot be changed through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
