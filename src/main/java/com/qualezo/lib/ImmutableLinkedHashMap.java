/*
 * A LinkedHashMap that keeps insertion order, checks keys and values with ByteStrings.checkNotNull
 * on every insert, and can be frozen. Each mutating method first calls ensureMutable, which throws
 * UnsupportedOperationException once the public mutable flag is false. Equality and hashing
 * compare byte array values by content, so two maps holding different arrays with the same bytes
 * are equal and hash alike.
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    /**
     * Both constructors set this to true. Setting it to false makes put, putAll, putAllFrom,
     * remove and clear throw.
     */
    public boolean mutable;

    static {
        new ImmutableLinkedHashMap<>().mutable = false;
    }

    public final void putAllFrom(ImmutableLinkedHashMap<K, V> other) {
        ensureMutable();
        // An empty source map returns after only the mutability check.
        if (!other.isEmpty()) {
            ensureMutable();

            for (K key : other.keySet()) {
                ByteStrings.checkNotNull(key);
                ByteStrings.checkNotNull(other.get(key));
            }

            super.putAll(other);
        }

    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // An empty map returns Collections.emptySet() rather than the backing entry view.
        return this.isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public final boolean equals(Object other) {
        boolean valuesEqual;
        if (other instanceof Map) {
            Map map = (Map) other;
            boolean result;
            compare: {
                if (this == map) {
                    result = true;
                } else if (this.size() != map.size()) {
                    result = false;
                } else {
                    Iterator iterator = this.entrySet().iterator();

                    while (true) {
                        if (!iterator.hasNext()) {
                            result = true;
                            break compare;
                        }

                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (!map.containsKey(entry.getKey())) {
                            result = false;
                            break;
                        }

                        Object value = entry.getValue();
                        Object otherValue = map.get(entry.getKey());
                        // For example, a value new byte[]{1, 2} here equals a separate array {1,
                        // 2} in the other map, even though they are different array objects.
                        if (value instanceof byte[] && otherValue instanceof byte[]) {
                            valuesEqual = Arrays.equals((byte[]) value, (byte[]) otherValue);
                        } else {
                            valuesEqual = value.equals(otherValue);
                        }

                        if (!valuesEqual) {
                            result = false;
                            break;
                        }
                    }
                }
            }

            if (result) {
                return true;
            }
        }

        return false;
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Used for keys and values alike. Byte arrays hash by content through ByteStrings.hashBytes,
     * so hashCode agrees with equals, and a ValueProvider cannot be hashed at all.
     */
    public static int valueHash(Object value) {
        if (value instanceof byte[]) {
            return ByteStrings.hashBytes((byte[]) value);
        }
        if (value instanceof ValueProvider) {
            throw new UnsupportedOperationException();
        }
        return value.hashCode();
    }

    @Override
    public final int hashCode() {
        int hash = 0;

        for (Map.Entry<K, V> entry : this.entrySet()) {
            int keyHash = valueHash(entry.getKey());
            // Summing keyHash XOR valueHash for each entry makes the total independent of
            // iteration order.
            hash += valueHash(entry.getValue()) ^ keyHash;
        }

        return hash;
    }

    @Override
    public final V put(K key, V value) {
        ensureMutable();
        ByteStrings.checkNotNull(key);
        ByteStrings.checkNotNull(value);
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        // Every key and value is checked before super.putAll copies any entry.
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            ByteStrings.checkNotNull(key);
            ByteStrings.checkNotNull(map.get(key));
        }

        super.putAll(map);
    }

    @Override
    public final V remove(Object key) {
        this.ensureMutable();
        return super.remove(key);
    }

    public ImmutableLinkedHashMap() {
        this.mutable = true;
    }

    public ImmutableLinkedHashMap(Map<K, V> map) {
        // mutable is set only after super(map) has copied the entries.
        super(map);
        this.mutable = true;
    }
}
