package com.qualezo.lib;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Keeps entries in the order defined by compare below, so entries.first() is always the entry with
 * the smallest lastTouched.
 */
public final class LruEvictor implements BaseCallback, Comparator
{
    public final TreeSet<CacheEntry> entries;
    public final long maxSize;
    public long currentSize;

    public LruEvictor(long maxBytes)
    {
        maxSize = maxBytes;
        entries = new TreeSet<CacheEntry>(this);
    }

    public void addEntry(IoErrors ioErrors, CacheEntry entry)
    {
        entries.add(entry);
        currentSize += entry.size;
        // The entry just added can itself be evicted if it sorts first.
        trimToSize(ioErrors, 0L);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        obj = (CacheEntry)obj;
        obj1 = (CacheEntry)obj1;
        // Equal timestamps fall back to compareTo, so that distinct entries touched at the same
        // moment are not treated as duplicates by the TreeSet.
        if (((CacheEntry) (obj)).lastTouched - ((CacheEntry) (obj1)).lastTouched == 0L)
        {
            return ((CacheEntry) (obj)).compareTo(((CacheEntry) (obj1)));
        }
        if (((CacheEntry) (obj)).lastTouched < ((CacheEntry) (obj1)).lastTouched)
        {
            return -1;
        } else
        {
            return 1;
        }
    }

    public final void trimToSize(IoErrors ioErrors, long extraSize)
    {
        // This loop ends only when the size fits or the set is empty. Each removeEntry call must
        // therefore take the first entry out of entries or lower currentSize.
        while (currentSize + extraSize > maxSize && !entries.isEmpty())
        {
            try
            {
                // keeps the catch of the checked store failure legal
                if (false)
                {
                    throw (IoErrors.StoreException) null;
                }
                CacheEntry entry = (CacheEntry)entries.first();
                // The IoErrors argument must be a CacheStore, or this cast throws
                // ClassCastException.
                CacheStore store = (CacheStore)ioErrors;
                store.removeEntry(entry);
            }
            catch (IoErrors.StoreException e)
            {
            }
        }
    }

    public void clear()
    {
    }
}
