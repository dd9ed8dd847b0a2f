package com.qualezo.lib;

import java.util.Set;

/** An immutable set: equal to any set with the same elements, and hashed as sets are. */
public abstract class ImmutableSetBase<E> extends ImmutableCollectionBase<E> implements Set<E> {
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set<?> other = (Set<?>) object;
        return other.size() == size() && containsAll(other);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (E element : this) {
            hash += element == null ? 0 : element.hashCode();
        }
        return hash;
    }
}
