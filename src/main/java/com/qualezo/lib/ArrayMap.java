package com.qualezo.lib;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A map for few, sortable keys (message fields): up to arraySize entries live in a sorted list,
 * the rest in a sorted overflow map, and every list key sorts before every overflow key. After
 * {@link #makeImmutable()} every change throws UnsupportedOperationException.
 */
public abstract class ArrayMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    public final int arraySize;
    /** The sorted list part; created once and never replaced. */
    public final List<ArrayMapEntry> entryList;
    /** The overflow part, sorted by key. */
    public Map<K, V> overflowMap;
    public boolean immutable;

    public ArrayMap(int arraySize) {
        this.arraySize = arraySize;
        this.entryList = new ArrayList<>(arraySize);
        setOverflowMap(new TreeMap<K, V>());
    }

    public static <K extends Comparable<K>, V> ArrayMap<K, V> newInstance(int arraySize) {
        return new SortedArrayMap<>(arraySize);
    }

    public static List getEntryList(ArrayMap map) {
        return map.entryList;
    }

    public static Map getOverflowMap(ArrayMap map) {
        return map.overflowMap;
    }

    public static Map getOverflowEntries(ArrayMap map) {
        return map.overflowMap;
    }

    public static void checkMutable(ArrayMap map) {
        map.checkMutable();
    }

    public static Object removeEntryAt(ArrayMap map, int index) {
        return map.removeAt(index);
    }

    /** Replaces the overflow map; subclasses that keep their own reference to it follow here. */
    public void setOverflowMap(Map<K, V> overflow) {
        this.overflowMap = overflow;
    }

    public final void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public void makeImmutable() {
        if (!immutable) {
            setOverflowMap(Collections.unmodifiableMap(overflowMap));
            immutable = true;
        }
    }

    public int arrayEntryCount() {
        return entryList.size();
    }

    @SuppressWarnings("unchecked")
    public Map.Entry<K, V> getArrayEntry(int index) {
        return entryList.get(index);
    }

    /** The overflow entries, in key order. */
    public Iterable<Map.Entry<K, V>> getOverflowEntries() {
        return overflowMap.entrySet();
    }

    /**
     * Index of key in the list, or -(insertion point + 1). The last entry is tried first, so
     * ascending inserts cost one comparison.
     */
    @SuppressWarnings("unchecked")
    public final int indexOf(K key) {
        int hi = entryList.size() - 1;
        if (hi >= 0) {
            int cmp = key.compareTo((K) entryList.get(hi).key);
            if (cmp > 0) {
                return -(hi + 2);
            }
            if (cmp == 0) {
                return hi;
            }
        }
        int lo = 0;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int cmp = key.compareTo((K) entryList.get(mid).key);
            if (cmp < 0) {
                hi = mid - 1;
            } else if (cmp > 0) {
                lo = mid + 1;
            } else {
                return mid;
            }
        }
        return -(lo + 1);
    }

    public V putValue(K key, V value) {
        return put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        checkMutable();
        int index = indexOf(key);
        if (index >= 0) {
            return (V) entryList.get(index).setValue(value);
        }
        int insertAt = -(index + 1);
        if (insertAt >= arraySize) {
            return overflowMap.put(key, value);
        }
        // A full list moves its largest entry to overflow to make room.
        if (entryList.size() == arraySize) {
            ArrayMapEntry last = entryList.remove(arraySize - 1);
            overflowMap.put((K) last.key, (V) last.value);
        }
        entryList.add(insertAt, new ArrayMapEntry(this, key, value));
        return null;
    }

    /** Removes the list entry at index and pulls the smallest overflow entry into the list. */
    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        checkMutable();
        V value = (V) entryList.remove(index).value;
        if (!overflowMap.isEmpty()) {
            Iterator<Map.Entry<K, V>> it = overflowMap.entrySet().iterator();
            Map.Entry<K, V> first = it.next();
            entryList.add(new ArrayMapEntry(this, first.getKey(), first.getValue()));
            it.remove();
        }
        return value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOf((K) key);
        return index >= 0 ? (V) entryList.get(index).value : overflowMap.get(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean containsKey(Object key) {
        return indexOf((K) key) >= 0 || overflowMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public V remove(Object key) {
        checkMutable();
        int index = indexOf((K) key);
        if (index >= 0) {
            return removeAt(index);
        }
        return overflowMap.isEmpty() ? null : overflowMap.remove(key);
    }

    @Override
    public void clear() {
        checkMutable();
        entryList.clear();
        overflowMap.clear();
    }

    @Override
    public int size() {
        return entryList.size() + overflowMap.size();
    }
}
