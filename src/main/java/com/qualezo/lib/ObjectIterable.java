package com.qualezo.lib;

import java.util.Iterator;

public final class ObjectIterable implements Iterable<Object> {
    @Override
    public Iterator<Object> iterator() {
        // Always returns the same shared iterator from SortedEntryMap.EmptySet.
        return SortedEntryMap.EmptySet.ITERATOR;
    }
}
