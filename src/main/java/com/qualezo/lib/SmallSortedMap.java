/*
 * Sorted map that keeps up to arraySize of its smallest keys in a sorted list, found by binary
 * search, and puts larger keys in a TreeMap overflow. When the list is full, put moves the list's
 * largest entry into overflow. Removing from the list pulls the smallest overflow entry back.
 * Together these keep every list key below every overflow key and keep the list full whenever
 * overflow has entries. After makeImmutable, every mutating method throws
 * UnsupportedOperationException through checkMutable. The entry set and its iterator walk the list
 * and then overflow, so keys come out in ascending order.
 */
package com.qualezo.lib;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    /**
     * Largest number of entries entryList may hold; put never lets the list grow past it.
     */
    public final int arraySize;
    /**
     * Sorted by ascending key; starts as a shared empty list and is replaced by an ArrayList on
     * the first insertion.
     */
    public List<Entry> entryList;
    /**
     * Created on first use by entrySet and then reused.
     */
    public volatile EntrySet entrySetView;
    public boolean immutable;
    /**
     * Holds only keys larger than every list key. It is an empty map until first needed, then a
     * TreeMap, and makeImmutable wraps it as unmodifiable.
     */
    public Map<K, V> overflow;

    public SmallSortedMap(int i, EmptyMarker fieldMap) {
        this.arraySize = i;
        // Empty placeholders mean a map that never gets an entry allocates no storage; put and
        // getOverflowMap replace them when needed.
        this.entryList = Collections.emptyList();
        this.overflow = Collections.emptyMap();
    }

    public static void ensureMutable(SmallSortedMap smallSortedMap) {
        smallSortedMap.checkMutable();
    }

    public static List getEntryList(SmallSortedMap smallSortedMap) {
        return smallSortedMap.entryList;
    }

    public static Map getOverflow(SmallSortedMap smallSortedMap) {
        return smallSortedMap.overflow;
    }

    public final void checkMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public void clear() {
        checkMutable();
        if (!this.entryList.isEmpty()) {
            this.entryList.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    public boolean containsKey(Object obj) {
        // Keys must be Comparable; any other argument throws ClassCastException here instead of
        // returning false.
        Comparable comparable = (Comparable) obj;
        return binarySearch((K) comparable) >= 0 || this.overflow.containsKey(comparable);
    }

    public Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySet();
        }
        return this.entrySetView;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        int entryCount = entryCount();
        // Different list sizes, e.g. arraySize 2 against arraySize 3 holding the same three keys,
        // fall back to comparing entry sets.
        if (entryCount != smallSortedMap.entryCount()) {
            return entrySet().equals(smallSortedMap.entrySet());
        }
        for (int i = 0; i < entryCount; i++) {
            if (!getArrayEntry(i).equals(smallSortedMap.getArrayEntry(i))) {
                return false;
            }
        }
        // Reached only when list sizes and total sizes match, so both overflows hold the same
        // number of entries and compare as ordinary maps.
        if (entryCount != size) {
            return this.overflow.equals(smallSortedMap.overflow);
        }
        return true;
    }

    public V get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch((K) comparable);
        // The sorted list is searched first; overflow is checked only on a miss.
        return binarySearch >= 0 ? this.entryList.get(binarySearch).value : this.overflow.get(comparable);
    }

    /**
     * Adds up key hash XOR value hash for each list entry and then adds overflow's hash, which is
     * the same sum over its entries. The result therefore matches the Map.hashCode of any equal
     * map.
     */
    public int hashCode() {
        int i = 0;
        for (int index = 0; index < entryCount(); index++) {
            Entry entry = this.entryList.get(index);
            Comparable comparable = entry.key;
            int valueHash = 0;
            int hashCode = comparable == null ? 0 : comparable.hashCode();
            V v = entry.value;
            if (v != null) {
                valueHash = v.hashCode();
            }
            i += hashCode ^ valueHash;
        }
        if (this.overflow.size() > 0) {
            return i + this.overflow.hashCode();
        }
        return i;
    }

    public V put(K k, V v) {
        checkMutable();
        int binarySearch = binarySearch(k);
        if (binarySearch >= 0) {
            return this.entryList.get(binarySearch).setValue(v);
        }
        checkMutable();
        // The first insertion replaces the empty placeholder with an ArrayList sized to arraySize.
        if (this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
            this.entryList = new ArrayList(this.arraySize);
        }
        // Decodes binarySearch's -(insertion point + 1), e.g. -3 becomes index 2.
        int i = -(binarySearch + 1);
        // An insertion point at or past arraySize means the key is larger than every key in the
        // full list, so it goes to overflow, where put also replaces an existing value.
        if (i >= this.arraySize) {
            return getOverflowMap().put(k, v);
        }
        // A full list first moves its largest entry to overflow. Example with arraySize 2 holding
        // 1 and 5: putting 3 moves 5 to overflow and the list becomes 1, 3.
        if (this.entryList.size() == this.arraySize) {
            Entry entry = this.entryList.remove(this.arraySize - 1);
            getOverflowMap().put(entry.getKey(), entry.getValue());
        }
        this.entryList.add(i, new Entry(k, v));
        return null;
    }

    public V remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int binarySearch = binarySearch((K) comparable);
        // Hits in the list go through removeArrayEntry so that overflow can refill the freed slot.
        // On a miss, overflow is asked only when it is not empty.
        return binarySearch >= 0 ? removeArrayEntry(binarySearch) : this.overflow.isEmpty() ? null : this.overflow.remove(comparable);
    }

    public int size() {
        return this.entryList.size() + this.overflow.size();
    }

    public static Object removeEntryAt(SmallSortedMap smallSortedMap, int i) {
        return smallSortedMap.removeArrayEntry(i);
    }

    public static <FieldDescriptorType extends SelfComparable<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int i) {
        return new SnapshotMap(i);
    }

    /**
     * Yields overflow entries only, in key order. An empty overflow returns the shared empty
     * iterable and builds no entry set.
     */
    public Iterable<Map.Entry<K, V>> entrySetIterable() {
        return this.overflow.isEmpty() ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterators.EMPTY_ITERABLE : this.overflow.entrySet();
    }

    public Map.Entry<K, V> getArrayEntry(int i) {
        return this.entryList.get(i);
    }

    public int entryCount() {
        return this.entryList.size();
    }

    /**
     * Returns k's index in the list, or -(insertion point + 1) when k is absent, the same encoding
     * Arrays.binarySearch uses.
     */
    public final int binarySearch(K k) {
        int size = this.entryList.size() - 1;
        // The last key is checked first, so appending in ascending order costs one comparison.
        // With keys 1, 4 and 7, searching 9 returns -(2+2) = -4, which is insertion point 3.
        if (size >= 0) {
            int compareTo = k.compareTo(this.entryList.get(size).getKey());
            if (compareTo > 0) {
                return -(size + 2);
            }
            if (compareTo == 0) {
                return size;
            }
        }
        int i = 0;
        while (i <= size) {
            // Halving search over the range from i to size; when the loop ends, i is the insertion
            // point. Searching 5 in 1, 4, 7 ends with i = 2 and returns -3.
            int mid = (i + size) / 2;
            int comparison = k.compareTo(this.entryList.get(mid).getKey());
            if (comparison < 0) {
                size = mid - 1;
            } else if (comparison <= 0) {
                return mid;
            } else {
                i = mid + 1;
            }
        }
        return -(i + 1);
    }

    public final V removeArrayEntry(int i) {
        checkMutable();
        V value = this.entryList.remove(i).getValue();
        // The smallest overflow entry, which is the first in TreeMap order, is appended to the
        // list. This keeps the list sorted and full while overflow has entries.
        if (!this.overflow.isEmpty()) {
            Iterator it = getOverflowMap().entrySet().iterator();
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            this.entryList.add(new Entry((K) entry.getKey(), (V) entry.getValue()));
            it.remove();
        }
        return value;
    }

    public final SortedMap<K, V> getOverflowMap() {
        checkMutable();
        // Once overflow is non-empty it is already a TreeMap before makeImmutable, and
        // checkMutable blocks this path afterwards, so the cast below holds.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            this.overflow = new TreeMap();
        }
        return (SortedMap) this.overflow;
    }

    public void makeImmutable() {
        if (!this.immutable) {
            // Only overflow is wrapped; the list is protected by the checkMutable call in every
            // mutating method.
            this.overflow = this.overflow.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(this.overflow);
            this.immutable = true;
        }
    }

    /**
     * List element with a fixed key and a value that setValue can change only while the map is
     * mutable.
     */
    private class Entry implements java.util.Map.Entry<K, V>, Comparable<Entry> {
        public final K key;
        public V value;

        Entry(K k, V v) {
            this.key = k;
            this.value = v;
        }

        public int compareTo(Entry entry) {
            return this.key.compareTo(entry.key);
        }

        public K getKey() {
            return this.key;
        }

        public V getValue() {
            return this.value;
        }

        /**
         * Follows the Map.Entry equality contract, so an Entry equals an overflow entry with the
         * same key and value; hashCode follows the same contract.
         */
        public boolean equals(Object obj) {
            boolean result = true;
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof java.util.Map.Entry)) {
                return false;
            }
            java.util.Map.Entry entry = (java.util.Map.Entry) obj;
            if (!(this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey()))) {
                return false;
            }
            if (this.value != null) {
                result = this.value.equals(entry.getValue());
            } else if (entry.getValue() != null) {
                result = false;
            }
            return result;
        }

        public int hashCode() {
            int i = 0;
            int hashCode = this.key == null ? 0 : this.key.hashCode();
            if (this.value != null) {
                i = this.value.hashCode();
            }
            return hashCode ^ i;
        }

        public V setValue(V v) {
            SmallSortedMap.this.checkMutable();
            V oldValue = this.value;
            this.value = v;
            return oldValue;
        }

        public String toString() {
            String keyString = String.valueOf(this.key);
            String valueString = String.valueOf(this.value);
            StringBuilder stringBuilder = new StringBuilder((keyString.length() + 1) + valueString.length());
            stringBuilder.append(keyString);
            stringBuilder.append("=");
            stringBuilder.append(valueString);
            return stringBuilder.toString();
        }
    }

    /**
     * Live view of the outer map: add, remove and clear write through to it, and size reads from
     * it.
     */
    private class EntrySet extends AbstractSet<java.util.Map.Entry<K, V>> {
        private EntrySet() {
        }

        /**
         * Returns false only when the exact mapping already exists. A key with a different value
         * is overwritten through put and counts as added.
         */
        public boolean add(java.util.Map.Entry<K, V> entry) {
            if (contains(entry)) {
                return false;
            }
            SmallSortedMap.this.put(entry.getKey(), entry.getValue());
            return true;
        }

        public Iterator<java.util.Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        public int size() {
            return SmallSortedMap.this.size();
        }

        public boolean contains(Object o) {
            java.util.Map.Entry entry = (java.util.Map.Entry) o;
            Object obj = SmallSortedMap.this.get(entry.getKey());
            Object value = entry.getValue();
            return obj == value || (obj != null && obj.equals(value));
        }

        public boolean remove(Object o) {
            java.util.Map.Entry entry = (java.util.Map.Entry) o;
            if (!contains(entry)) {
                return false;
            }
            SmallSortedMap.this.remove(entry.getKey());
            return true;
        }

        public void clear() {
            SmallSortedMap.this.clear();
        }
    }

    /**
     * Shared empty instances, so iterating an empty overflow allocates nothing.
     */
    private static class EmptyIterators {
        public static final Iterator<Object> EMPTY_ITERATOR = Collections.emptyIterator();
        public static final Iterable<Object> EMPTY_ITERABLE = new ObjectIterable();
    }

    private class EntryIterator implements Iterator<java.util.Map.Entry<K, V>> {
        /**
         * Set by next and cleared by remove, so remove is allowed once for each next.
         */
        public boolean calledNext;
        public Iterator<java.util.Map.Entry<K, V>> overflowIterator;
        /**
         * Index into the list that keeps counting past its end while overflow is iterated; -1
         * before the first next.
         */
        public int position;

        private EntryIterator() {
            this.position = -1;
        }

        public boolean hasNext() {
            return this.position + 1 < SmallSortedMap.this.entryList.size() || getOverflowIterator().hasNext();
        }

        public java.util.Map.Entry<K, V> next() {
            this.calledNext = true;
            int i = this.position + 1;
            this.position = i;
            return i < SmallSortedMap.this.entryList.size() ? (java.util.Map.Entry) SmallSortedMap.this.entryList.get(this.position) : (java.util.Map.Entry) getOverflowIterator().next();
        }

        public void remove() {
            if (this.calledNext) {
                this.calledNext = false;
                SmallSortedMap.this.checkMutable();
                // Removing from the list shifts later entries left and may append an overflow
                // entry, so position steps back one to visit the shifted entry next. With
                // arraySize 2 and keys 1, 2, 3, removing 1 leaves the list 2, 3 with position -1.
                if (this.position < SmallSortedMap.this.entryList.size()) {
                    SmallSortedMap smallSortedMap = SmallSortedMap.this;
                    int i = this.position;
                    this.position = i - 1;
                    SmallSortedMap.removeEntryAt(smallSortedMap, i);
                    return;
                }
                // Beyond the list, removal goes to the overflow iterator, which removes the entry
                // it last returned.
                getOverflowIterator().remove();
                return;
            }
            throw new IllegalStateException("remove() was called before next()");
        }

        /**
         * Created on first need from the overflow map of that moment, then reused.
         */
        public final Iterator<java.util.Map.Entry<K, V>> getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = SmallSortedMap.this.overflow.entrySet().iterator();
            }
            return this.overflowIterator;
        }
    }
}
