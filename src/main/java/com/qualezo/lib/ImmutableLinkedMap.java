/*
 * An insertion-ordered map that can be frozen and that compares byte-array values by content. Each
 * overridden mutator calls checkMutable first, so once mutable is false, clear, put, putAll,
 * remove and copyFrom throw UnsupportedOperationException. put, putAll and copyFrom also run every
 * key and value through ByteStrings.checkNotNull. equals and hashCode treat byte[] values
 * specially so that two maps with equal array contents match.
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * A shared empty instance, frozen in the static block so that callers cannot add to it.
     */
    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap();
    static {
        EMPTY.mutable = false;
    }
    public boolean mutable;

    public ImmutableLinkedMap() {
        this.mutable = true;
    }

    public ImmutableLinkedMap(Map<K, V> map) {
        super(map);
        this.mutable = true;
    }

    /**
     * Hashes byte arrays through ByteStrings.hashBytes rather than the array's identity hashCode;
     * any ValueProvider throws UnsupportedOperationException.
     */
    public static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            return ByteStrings.hashBytes((byte[]) obj);
        }
        if (!(obj instanceof ValueProvider)) {
            return obj.hashCode();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        checkMutable();
        super.clear();
    }

    /**
     * The copy is always mutable, even when this map is frozen, since both branches build a new
     * instance whose constructor sets mutable to true.
     */
    public final ImmutableLinkedMap<K, V> copy() {
        if (isEmpty()) {
            return new ImmutableLinkedMap();
        }
        return new ImmutableLinkedMap(this);
    }

    public final void checkMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns the immutable shared empty set rather than a live view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry<K, V> entry : entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            V value = entry.getValue();
            Object otherValue = map.get(entry.getKey());
            // Byte arrays compare element by element with Arrays.equals; all other values use
            // equals on this map's value.
            boolean same = value instanceof byte[] && otherValue instanceof byte[]
                    ? Arrays.equals((byte[]) value, (byte[]) otherValue) : value.equals(otherValue);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry<K, V> entry : entrySet()) {
            int keyHash = hashOf(entry.getKey());
            // Each entry adds key hash XOR value hash, and addition ignores order, so two maps
            // holding the same entries in different insertion order hash alike.
            i += hashOf(entry.getValue()) ^ keyHash;
        }
        return i;
    }

    @Override
    public final V put(K k, V v) {
        checkMutable();
        ByteStrings.checkNotNull(k);
        ByteStrings.checkNotNull(v);
        return super.put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        for (K k : map.keySet()) {
            ByteStrings.checkNotNull(k);
            ByteStrings.checkNotNull(map.get(k));
        }
        super.putAll(map);
    }

    @Override
    public final V remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }

    /**
     * Copies entries from another map after the same null checks as putAll; an empty source adds
     * nothing, but a frozen target throws even then.
     */
    public final void copyFrom(ImmutableLinkedMap<K, V> immutableLinkedMap) {
        checkMutable();
        if (!immutableLinkedMap.isEmpty()) {
            checkMutable();
            for (K k : immutableLinkedMap.keySet()) {
                ByteStrings.checkNotNull(k);
                ByteStrings.checkNotNull(immutableLinkedMap.get(k));
            }
            super.putAll(immutableLinkedMap);
        }
    }
}
