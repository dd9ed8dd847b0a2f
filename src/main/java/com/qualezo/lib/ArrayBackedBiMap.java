/*
 * Immutable two-way map kept in one array where keys and values alternate. The forward map and its
 * inverse share that array and differ only in the start offset they pass to the hash lookups. The
 * multi-entry constructor builds one hash table per direction and links the two maps, so each
 * map's inverse is the other.
 */
package com.qualezo.lib;

import java.util.Map;

public final class ArrayBackedBiMap<K, V> extends ImmutableMapBase<K, V> {
    public static final ArrayBackedBiMap<Object, Object> EMPTY = new ArrayBackedBiMap<>();
    /**
     * Hash index over entries, built by HashTables.createTable; null in the empty map.
     */
    public transient Object table;
    public transient Object[] entries;
    /**
     * 0 makes lookups take keys from the even slots, 1 from the odd ones.
     */
    public transient int firstIndex;
    public transient int size;
    public transient ArrayBackedBiMap<V, K> inverse;

    public ArrayBackedBiMap() {
        this.table = null;
        this.entries = new Object[0];
        this.firstIndex = 0;
        this.size = 0;
        // An empty map is its own inverse.
        this.inverse = (ArrayBackedBiMap<V, K>) this;
    }

    @Override
    public final AbstractImmutableSet<Map.Entry<K, V>> createEntrySet() {
        return new ImmutableEntrySet<>(this, this.entries, this.firstIndex, this.size);
    }

    @Override
    public final AbstractImmutableSet<K> createKeySet() {
        FlatImmutableMap keyList = new FlatImmutableMap(this.entries, this.firstIndex, this.size);
        return new BiMapKeySet<>(this, keyList);
    }

    @Override
    public final V get(Object obj) {
        // The inverse answers value-to-key queries through this same method, because it passes
        // firstIndex 1 over the same array.
        return (V) HashTables.lookup(this.table, this.entries, this.size, this.firstIndex, obj);
    }

    @Override
    public final int size() {
        return this.size;
    }

    public ArrayBackedBiMap(Object[] objArr, int i) {
        this.entries = objArr;
        this.size = i;
        this.firstIndex = 0;
        // Fewer than two entries get table size 0; with entries [k0, v0, k1, v1] and i = 2 the
        // size comes from tableSizeFor(2).
        int tableSizeFor = i >= 2 ? AbstractImmutableSet.tableSizeFor(i) : 0;
        this.table = HashTables.createTable(objArr, i, tableSizeFor, 0);
        // Offset 1 indexes the values, which become the inverse map's keys.
        Object inverseTable = HashTables.createTable(objArr, i, tableSizeFor, 1);
        // the inverse shares the entries array and reads keys from the odd slots
        ArrayBackedBiMap inverseMap = new ArrayBackedBiMap<>(0);
        inverseMap.table = inverseTable;
        inverseMap.entries = objArr;
        inverseMap.firstIndex = 1;
        inverseMap.size = i;
        inverseMap.inverse = this;
        this.inverse = inverseMap;
    }

    /**
     * Leaves every field at its default; the constructor above fills them in on the inverse it
     * creates.
     */
    public ArrayBackedBiMap(int ignored) {
    }
}
