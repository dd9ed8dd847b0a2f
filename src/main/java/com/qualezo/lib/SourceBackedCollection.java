package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A read-only sequence whose elements are read from a source each time it is iterated, so it
 * always shows the source's current elements. Subclasses give the iterator.
 */
public abstract class SourceBackedCollection implements Iterable {
    /** What the elements are read from. */
    public final Object origin;

    public SourceBackedCollection(Object origin, SourceAccessMarker marker) {
        this.origin = origin;
    }

    public final boolean isEmpty() {
        return !iterator().hasNext();
    }

    /** Counts the elements by iterating once. */
    public final int size() {
        int count = 0;
        for (Iterator iterator = iterator(); iterator.hasNext(); iterator.next()) {
            count++;
        }
        return count;
    }

    /** A copy of the current elements. */
    public final List<Object> toList() {
        List<Object> list = new ArrayList<Object>();
        for (Object element : this) {
            list.add(element);
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder().append('[');
        boolean first = true;
        for (Object element : this) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(element);
        }
        return sb.append(']').toString();
    }
}
