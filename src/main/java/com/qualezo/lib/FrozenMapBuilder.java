package com.qualezo.lib;

import java.util.Arrays;

/** Collects the entries of a {@link FrozenMap} in order: keys and values side by side in one array. */
public final class FrozenMapBuilder<K, V> {
    /** Keys at even slots, each value right after its key. */
    public Object[] entries = new Object[8];
    /** The number of entries put so far. */
    public int size;

    /** Adds an entry; neither key nor value may be null. */
    public FrozenMapBuilder<K, V> put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("null key or value in a frozen map: " + key + "=" + value);
        }
        if (2 * (size + 1) > entries.length) {
            entries = Arrays.copyOf(entries, entries.length * 2);
        }
        entries[2 * size] = key;
        entries[2 * size + 1] = value;
        size++;
        return this;
    }
}
