package com.qualezo.lib;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Base of the message runtime's repeated-field lists ({@link IntArrayList2}, {@link LongArrayList},
 * {@link ArrayWrapperList}). A list starts mutable; once a message is built its lists are frozen
 * and every change throws UnsupportedOperationException. Subclasses call
 * {@link #ensureMutable()} before each change of their own; the changes that AbstractList does not
 * route through them are checked here.
 */
public abstract class MutableListBase<E> extends AbstractList<E> implements SliceableList<E> {
    public boolean isMutable = true;

    /** Throws when the list has been frozen. */
    public final void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    /** Freezes the list; it stays frozen. */
    public final void makeImmutable() {
        isMutable = false;
    }

    @Override
    public boolean add(E element) {
        ensureMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        ensureMutable();
        return super.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        ensureMutable();
        return super.addAll(index, collection);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public boolean remove(Object element) {
        ensureMutable();
        return super.remove(element);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        ensureMutable();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        ensureMutable();
        return super.retainAll(collection);
    }
}
