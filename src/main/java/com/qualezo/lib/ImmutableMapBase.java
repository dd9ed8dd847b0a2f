/*
 * Builds the read-only parts of a Map on three subclass hooks: get, createEntrySet and
 * createKeySet, plus size from Map. entrySet and keySet call their hook on first use and keep the
 * result, and values walks the entry-set iterator, so it follows whatever entry order the subclass
 * gives. containsKey, containsValue, equals, hashCode and toString all go through get or the entry
 * set, so a subclass supplies only those members.
 */
package com.qualezo.lib;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base of the immutable maps: subclasses give lookup, size and the entry and key sets; the views
 * are made once and cached. Every method that would change the map throws
 * UnsupportedOperationException, and null keys are never found.
 */
public abstract class ImmutableMapBase<K, V> implements Map<K, V>, Serializable {
    /**
     * The three view caches are transient: they are not serialized and are made again by their
     * getter on first use after deserializing.
     */
    public transient Set<Map.Entry<K, V>> entrySetCache;
    public transient Set<K> keySetCache;
    public transient Collection<V> valuesCache;

    @Override
    public abstract V get(Object key);

    public abstract Set<Map.Entry<K, V>> createEntrySet();

    public abstract Set<K> createKeySet();

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // Reads the field once into a local, so the value checked is the same one returned.
        Set<Map.Entry<K, V>> result = entrySetCache;
        if (result == null) {
            result = createEntrySet();
            entrySetCache = result;
        }
        return result;
    }

    @Override
    public Set<K> keySet() {
        Set<K> result = keySetCache;
        if (result == null) {
            result = createKeySet();
            keySetCache = result;
        }
        return result;
    }

    /** The values in entry order, read through the entry set. */
    @Override
    public Collection<V> values() {
        Collection<V> result = valuesCache;
        if (result == null) {
            result = new AbstractCollection<V>() {
                @Override
                public Iterator<V> iterator() {
                    final Iterator<Map.Entry<K, V>> entries = entrySet().iterator();
                    // The iterator wraps the entries, so the values stay in the entry set's order
                    // and cannot be removed through it.
                    return new ReadOnlyIterator<V>() {
                        @Override
                        public boolean hasNext() {
                            return entries.hasNext();
                        }

                        @Override
                        public V next() {
                            return entries.next().getValue();
                        }
                    };
                }

                @Override
                public int size() {
                    return ImmutableMapBase.this.size();
                }
            };
            valuesCache = result;
        }
        return result;
    }

    @Override
    public boolean containsKey(Object key) {
        // A key counts as present only when get returns non-null, so a key mapped to null would
        // read as absent.
        return get(key) != null;
    }

    @Override
    public boolean containsValue(Object value) {
        // A null value is never reported as contained; any other value is found by a linear scan
        // of values().
        return value != null && values().contains(value);
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final V put(K key, V value) {
        throw new UnsupportedOperationException("immutable map");
    }

    @Override
    public final V remove(Object key) {
        throw new UnsupportedOperationException("immutable map");
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException("immutable map");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("immutable map");
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Map)) {
            return false;
        }
        Set<?> otherEntries = ((Map<?, ?>) object).entrySet();
        // Compares entry sets only, so any Map with the same key-value pairs is equal, whatever
        // its class.
        return entrySet().equals(otherEntries);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            // Adds the entry hashes, so the result does not depend on iteration order, matching
            // how equals compares sets.
            hash += entry.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Starts with room for about 8 characters per entry, capped at 2^30; for 10 entries that
        // is 80.
        StringBuilder sb = new StringBuilder(Math.min(size() * 8, 1 << 30)).append('{');
        boolean first = true;
        for (Map.Entry<K, V> entry : entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
