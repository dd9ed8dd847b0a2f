package com.qualezo.lib;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.List;

/**
 * Base of the immutable collections: every change is refused, and the elements can be read by
 * position through a list view made once.
 */
public abstract class ImmutableCollectionBase<E> extends AbstractCollection<E> implements IndexedList<E> {
    private transient ImmutableList2<E> asList;

    /** A list of the elements in iteration order; a list is its own view. */
    @SuppressWarnings("unchecked")
    public ImmutableList2<E> asList() {
        if (this instanceof List) {
            return (ImmutableList2<E>) this;
        }
        ImmutableList2<E> list = asList;
        if (list == null) {
            list = createAsList();
            asList = list;
        }
        return list;
    }

    /** Makes the list view; the default copies the elements. */
    public ImmutableList2<E> createAsList() {
        return ImmutableList2.copyOf(toArray());
    }

    /** The element at this position of the iteration order. */
    @Override
    public E get(int index) {
        return asList().get(index);
    }

    /**
     * Copies the elements into target from offset on.
     *
     * @return the index after the last element written
     */
    public int copyIntoArray(Object[] target, int offset) {
        for (E element : this) {
            target[offset++] = element;
        }
        return offset;
    }

    @Override
    @Deprecated
    public final boolean add(E element) {
        throw new UnsupportedOperationException("immutable collection");
    }

    @Override
    @Deprecated
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException("immutable collection");
    }

    @Override
    @Deprecated
    public final boolean addAll(Collection<? extends E> elements) {
        throw new UnsupportedOperationException("immutable collection");
    }

    @Override
    @Deprecated
    public final boolean removeAll(Collection<?> elements) {
        throw new UnsupportedOperationException("immutable collection");
    }

    @Override
    @Deprecated
    public final boolean retainAll(Collection<?> elements) {
        throw new UnsupportedOperationException("immutable collection");
    }

    @Override
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException("immutable collection");
    }
}
