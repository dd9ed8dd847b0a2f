/*
 * Presents an ArraySet through the MapCollections callbacks, with each element serving as both key
 * and value. Key and value lookups both go to indexOf, entries come straight from the element
 * array, and a put adds only the key. Map access and value replacement throw, and clearing frees
 * the arrays and resets the set to the shared empty ones.
 */
package com.qualezo.lib;

import java.util.Map;

/**
 * Collection view over the elements of an {@link ArraySet}.
 */
public class ArrayListAdapter extends MapCollections
{
    public final ArraySet backing;

    public ArrayListAdapter(ArraySet backing)
    {
        this.backing = backing;
    }

    @Override
    public int colGetSize()
    {
        return this.backing.mSize;
    }

    @Override
    public Object colGetEntry(int index, int offset)
    {
        // The offset is ignored because each slot holds one element that stands for both key and
        // value.
        return this.backing.array[index];
    }

    @Override
    public int colIndexOfKey(Object key)
    {
        return this.backing.indexOf(key);
    }

    @Override
    public int colIndexOfValue(Object value)
    {
        return this.backing.indexOf(value);
    }

    @Override
    public Map<Object, Object> colGetMap()
    {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void colPut(Object key, Object value)
    {
        // The value is dropped; only the key becomes an element.
        this.backing.add(key);
    }

    @Override
    public Object colSetValue(int index, Object value)
    {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public void colRemoveAt(int index)
    {
        this.backing.removeAt(index);
    }

    @Override
    public void colClear()
    {
        // Release the backing arrays and empty the set
        ArraySet backing = this.backing;
        int size = backing.mSize;
        // An empty set is left as it is, so freeArrays is never called with a zero size.
        if (size != 0)
        {
            ArraySet.freeArrays(backing.hashes, backing.array, size);
            backing.hashes = ArraySet.EMPTY_HASHES;
            backing.array = ArraySet.EMPTY_ARRAY;
            backing.mSize = 0;
        }
    }
}
