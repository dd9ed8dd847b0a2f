/*
 * Provides a list base class whose write methods can be switched off by a single flag. Each bulk
 * or value-based write checks the flag first and then hands off to AbstractList, whose defaults
 * reach the subclass's index-based add, remove and set. equals and hashCode use get(i) instead of
 * iterators.
 */
package com.qualezo.lib;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/**
 * A list that can be frozen: while {@link #mutable} every change goes through, once
 * {@link #makeImmutable()} has run each change throws UnsupportedOperationException. Subclasses
 * call {@link #ensureMutable()} before each write of their own.
 */
public abstract class AbstractGuardedList<E> extends AbstractList<E> implements ListSupport.CopyableList<E> {
    public boolean mutable = true;

    @Override
    public final void makeImmutable() {
        mutable = false;
    }

    @Override
    public final boolean isModifiable() {
        return mutable;
    }

    /** @throws UnsupportedOperationException once the list is frozen */
    public final void ensureMutable() {
        // The check runs before any work, so a frozen list is left exactly as it was.
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean add(E element) {
        ensureMutable();
        // AbstractList turns this into add(size(), element), so the subclass must override that
        // method.
        return super.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        ensureMutable();
        return super.addAll(elements);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements) {
        ensureMutable();
        return super.addAll(index, elements);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public boolean remove(Object element) {
        ensureMutable();
        // Only the first equal element (null-safe) is removed, through the subclass's remove(int):
        // for [a, b, a], removing a leaves [b, a].
        int index = indexOf(element);
        if (index == -1) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        ensureMutable();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection<?> elements) {
        ensureMutable();
        return super.retainAll(elements);
    }

    /** Compares by index for random-access lists, without making iterators. */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof List)) {
            return false;
        }
        if (!(other instanceof RandomAccess)) {
            // Lists without random access fall back to AbstractList's iterator-based comparison.
            return super.equals(other);
        }
        List<?> otherList = (List<?>) other;
        int size = size();
        if (size != otherList.size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object mine = get(i);
            Object theirs = otherList.get(i);
            // A null element matches only a null.
            if (mine == null ? theirs != null : !mine.equals(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int size = size();
        int hashCode = 1;
        for (int i = 0; i < size; i++) {
            Object element = get(i);
            // This is the List.hashCode formula, so equal lists of other kinds hash alike: [null]
            // gives 31 * 1 + 0 = 31.
            hashCode = 31 * hashCode + (element == null ? 0 : element.hashCode());
        }
        return hashCode;
    }
}
