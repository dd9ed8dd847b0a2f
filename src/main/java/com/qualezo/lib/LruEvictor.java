package com.qualezo.lib;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * Keeps entries in the order defined by compare below, so entries.first() is always the entry with
 * the smallest lastTouchTimestamp.
 */
public final class LruEvictor implements BaseCallback, Comparator
{
    public final TreeSet<CacheSpan> entries;
    public final long maxSize;
    public long currentSize;

    public LruEvictor(long maxBytes)
    {
        maxSize = maxBytes;
        entries = new TreeSet<CacheSpan>(this);
    }

    public void addEntry(IoErrors ioErrors, CacheSpan entry)
    {
        entries.add(entry);
        currentSize += entry.length;
        // The entry just added can itself be evicted if it sorts first.
        trimToSize(ioErrors, 0L);
    }

    @Override
    public int compare(Object first, Object second)
    {
        first = (CacheSpan)first;
        second = (CacheSpan)second;
        // Equal timestamps fall back to compareTo, so that distinct entries touched at the same
        // moment are not treated as duplicates by the TreeSet.
        if (((CacheSpan) (first)).lastTouchTimestamp - ((CacheSpan) (second)).lastTouchTimestamp == 0L)
        {
            return ((CacheSpan) (first)).compareTo(((CacheSpan) (second)));
        }
        if (((CacheSpan) (first)).lastTouchTimestamp < ((CacheSpan) (second)).lastTouchTimestamp)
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
                CacheSpan entry = entries.first();
                entries.remove(entry);
                currentSize -= entry.length;
                // The IoErrors argument must be a Cache, or this cast throws
                // ClassCastException.
                Cache store = (Cache)ioErrors;
                store.removeSpan(entry);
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
