/*
 * Walks an ArrayMap's entries without allowing removal: the overflow map's entries come first,
 * through an iterator created on first use, and then the entry list is read backward. The index
 * starts at the list's size and is decremented before each read.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator {
    public final ArrayMap map;
    public Iterator entryIterator;
    public int index;

    public EntryIterator(final ArrayMap arrayMap, final MapEntry mapEntry) {
        map = arrayMap;
        index = ArrayMap.getEntryList(map).size();
    }

    public final Iterator getEntryIterator() {
        if (entryIterator == null) {
            entryIterator = ArrayMap.getOverflowMap(map).entrySet().iterator();
        }
        return entryIterator;
    }

    @Override
    public final boolean hasNext() {
        // List entries remain while index is between 1 and the current list size. With an empty
        // list, index starts at 0, so only the overflow iterator decides.
        return index > 0 && index <= ArrayMap.getEntryList(map).size() || getEntryIterator().hasNext();
    }

    // Overflow entries first, then the list entries from last to first.
    @Override
    public final Object next() {
        return (Map.Entry) (getEntryIterator().hasNext()
                ? getEntryIterator().next()
                : ArrayMap.getEntryList(map).get(--index));
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
