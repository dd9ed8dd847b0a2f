/*
 * A read-only map over a flat array that holds each key at an even slot and its value in the next
 * slot, covering the first size entries. Construction rejects duplicate keys. Lookups scan the
 * keys in order, and entrySet walks the pairs in array order. put and remove throw; inherited
 * mutators fail once they reach put or the iterator's remove.
 */
package com.qualezo.lib;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A small map that never changes, kept as keys and values side by side in one array, in the
 * order they were put. Lookups scan the array.
 */
public final class FrozenMap<K, V> extends AbstractMap<K, V> {
    private final Object[] entries;
    private final int size;

    /**
     * Compares each key with every key before it, which costs n*(n-1)/2 equals calls. With keys a,
     * b, a, the check fails at i=2, j=0.
     */
    FrozenMap(Object[] entries, int size) {
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < i; j++) {
                if (entries[2 * i].equals(entries[2 * j])) {
                    throw new IllegalArgumentException("duplicate key: " + entries[2 * i]);
                }
            }
        }
        this.entries = entries;
        this.size = size;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        // A null key returns null without scanning.
        if (key == null) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            if (key.equals(entries[2 * i])) {
                return (V) entries[2 * i + 1];
            }
        }
        return null;
    }

    @Override
    public boolean containsKey(Object key) {
        // A key counts as present exactly when a non-null value is found for it; the builder never
        // stores null values.
        return get(key) != null;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new Iterator<Map.Entry<K, V>>() {
                    private int next;

                    @Override
                    public boolean hasNext() {
                        return next < size;
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public Map.Entry<K, V> next() {
                        if (next >= size) {
                            throw new NoSuchElementException();
                        }
                        // Post-increments so the next call moves one pair on. Each entry is a
                        // fresh immutable pair, so setValue on it throws.
                        int i = next++;
                        return new SimpleImmutableEntry<>((K) entries[2 * i], (V) entries[2 * i + 1]);
                    }
                };
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Override
    public V put(K key, V value) {
        throw new UnsupportedOperationException("frozen map");
    }

    @Override
    public V remove(Object key) {
        throw new UnsupportedOperationException("frozen map");
    }
}
