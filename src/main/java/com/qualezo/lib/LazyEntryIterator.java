package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * Implements the lazy entry iterator.
 */
public final class LazyEntryIterator<K> implements Iterator
{
    public LazyEntryIterator(Iterator<Map.Entry<K, Object>> arrayEntryIterator)
    {
        iterator = arrayEntryIterator;
    }

    public Iterator<Map.Entry<K, Object>> iterator;

    @Override
    public final boolean hasNext()
    {
        return iterator.hasNext();
    }

    @Override
    public final Object next()
    {
        Map.Entry<K, Object> entry = iterator.next();
        // An entry holding a LazyFieldValue gets a new LazyFieldValue.LazyEntry wrapper on each call; other
        // entries are returned unchanged.
        return (entry.getValue() instanceof LazyFieldValue) ? new LazyFieldValue.LazyEntry<K>(entry) : entry;
    }

    @Override
    public final void remove()
    {
        iterator.remove();
    }
}
