/*
 * Answers every MapCollections hook straight from one ArrayMap2, so each view reads and changes
 * that map. Keys and values come from its interleaved array. Lookups, put, setValueAt, removeAt
 * and clear call the map's own methods.
 */
package com.qualezo.lib;

import java.util.Map;

/**
 * The views of an {@link ArrayMap2}, reading and writing its arrays.
 */
public class MapCollectionsImpl<K, V> extends MapCollections<K, V> {
    public final ArrayMap2<K, V> map;

    public MapCollectionsImpl(ArrayMap2<K, V> map) {
        this.map = map;
    }

    @Override
    public int colGetSize() {
        // Reads the size field directly, so each view sees changes at once.
        return map.size;
    }

    @Override
    public Object colGetEntry(int index, int offset) {
        // The key for index i is in slot 2i and its value in slot 2i+1; for example, index 3 with
        // offset 1 reads slot 7.
        return map.array[(index << 1) + offset];
    }

    @Override
    public int colIndexOfKey(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    public int colIndexOfValue(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    public Map<K, V> colGetMap() {
        return map;
    }

    @Override
    public void colPut(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V colSetValue(int index, V value) {
        return map.setValueAt(index, value);
    }

    @Override
    public void colRemoveAt(int index) {
        map.removeAt(index);
    }

    @Override
    public void colClear() {
        map.clear();
    }
}
