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
    public int c() {
        return map.size;
    }

    @Override
    public Object a(int index, int offset) {
        return map.array[(index << 1) + offset];
    }

    @Override
    public int a(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    public int b(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    public Map<K, V> b() {
        return map;
    }

    @Override
    public void a(K key, V value) {
        map.put(key, value);
    }

    @Override
    public V a(int index, V value) {
        return map.setValueAt(index, value);
    }

    @Override
    public void a(int index) {
        map.removeAt(index);
    }

    @Override
    public void a() {
        map.clear();
    }
}
