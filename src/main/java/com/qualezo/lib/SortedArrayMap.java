package com.qualezo.lib;

import java.util.Map;
import java.util.Set;

/**
 * The {@link ArrayMap} every {@link ArrayMap#newInstance(int)} gives. Its entry view is
 * {@link EntrySet}, which works on the list and overflow parts through the names below.
 */
public class SortedArrayMap<K extends Comparable<K>, V> extends ArrayMap<K, V> {
    /** The same list as entryList. */
    public java.util.List<ArrayMapEntry> entries;
    /** The same map as overflowMap. */
    public Map<K, V> overflow;
    public EntrySet entrySetView;

    public SortedArrayMap(int arraySize) {
        super(arraySize);
        this.entries = entryList;
    }

    @Override
    public void setOverflowMap(Map<K, V> overflowMap) {
        super.setOverflowMap(overflowMap);
        this.overflow = overflowMap;
    }

    public V putEntry(K key, V value) {
        return put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<Map.Entry<K, V>> entrySet() {
        if (entrySetView == null) {
            entrySetView = new EntrySet(this, null);
        }
        return entrySetView;
    }
}
