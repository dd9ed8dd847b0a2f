/*
 * put, get and remove all go through indexOf. indexOf returns either the entry's slot or, bitwise
 * negated, the slot where an absent key belongs. put grows both arrays together when they are
 * full, and shifts the tails right to open a slot. removeAt shifts them left and nulls the freed
 * tail. Equality and hashing follow java.util.Map, so a map can compare equal to a java.util.Map.
 */
package com.qualezo.lib;

import java.util.ConcurrentModificationException;

/**
 * A map kept in two arrays: the keys' hash codes, sorted, in {@link #hashes}, and the keys and values
 * side by side in {@link #array} (key at 2i, value at 2i+1). Lookups binary-search the hashes, then
 * walk the keys that share the hash. Small and allocation-light, at the price of O(log n) lookups
 * and O(n) inserts.
 */
public class SimpleArrayMap<K, V> {
    /**
     * Only the first size entries are meaningful. They stay sorted ascending, and a null key
     * counts as hash 0.
     */
    public int[] hashes;
    /**
     * Its length is twice that of hashes.
     */
    public Object[] array;
    public int size;

    /**
     * Starts on the shared empty arrays. These are never written, because the first put sees size
     * 0 >= length 0 and allocates.
     */
    public SimpleArrayMap() {
        hashes = ArrayUtils.EMPTY_INTS;
        array = ArrayUtils.EMPTY_OBJECTS;
    }

    public SimpleArrayMap(int capacity) {
        if (capacity <= 0) {
            hashes = ArrayUtils.EMPTY_INTS;
            array = ArrayUtils.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
    }

    /** Replaces the arrays by empty ones of the given capacity; the caller copies any entries. */
    public void allocArrays(int capacity) {
        hashes = new int[capacity];
        array = new Object[capacity << 1];
    }

    /** Drops references held by arrays that are no longer used, so their entries can be collected. */
    public static void freeArrays(int[] oldHashes, Object[] oldArray, int oldSize) {
        // Clears from the last used slot downward. The length bound keeps an oldSize larger than
        // the array in range.
        for (int i = (oldSize << 1) - 1; i >= 0 && i < oldArray.length; i--) {
            oldArray[i] = null;
        }
    }

    public int indexOf(Object key, int hash) {
        final int n = size;
        if (n == 0) {
            // ~0 is -1: absent, and it belongs at slot 0.
            return ~0;
        }
        // A negative result means no key has this hash and is returned unchanged.
        int index = ArrayUtils.binarySearch(hashes, n, hash);
        if (index < 0) {
            return index;
        }
        if (equal(key, array[index << 1])) {
            return index;
        }
        int end;
        // Several keys may share a hash, so the run of equal hashes is scanned forward, then
        // backward. end stops at the first slot past the run.
        for (end = index + 1; end < n && hashes[end] == hash; end++) {
            if (equal(key, array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (equal(key, array[i << 1])) {
                return i;
            }
        }
        // Not found: insert after the last key with this hash.
        return ~end;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int indexOfKey(Object key) {
        return indexOf(key, key == null ? 0 : key.hashCode());
    }

    public int indexOfValue(Object value) {
        final int n = size * 2;
        // A linear scan of the odd value slots. i >> 1 turns the array slot back into the entry
        // index.
        for (int i = 1; i < n; i += 2) {
            if (equal(value, array[i])) {
                return i >> 1;
            }
        }
        return -1;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        // A missing key and a key mapped to null both yield null. containsKey tells them apart.
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        return (K) array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        return (V) array[(index << 1) + 1];
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        // Entry index 3 becomes array slot 7. There is no check against size.
        index = (index << 1) + 1;
        V old = (V) array[index];
        array[index] = value;
        return old;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    public int size() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        final int osize = size;
        final int hash = key == null ? 0 : key.hashCode();
        int index = indexOf(key, hash);
        if (index >= 0) {
            index = (index << 1) + 1;
            final V old = (V) array[index];
            array[index] = value;
            return old;
        }
        index = ~index;
        // Full. Example: sizes 0–3 grow to 4, sizes 4–7 grow to 8, and size 8 or more grows by
        // half, so 8 becomes 12.
        if (osize >= hashes.length) {
            final int n = osize >= 8 ? osize + (osize >> 1) : osize >= 4 ? 8 : 4;
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(n);
            // size was read before reallocating. If it differs now, another modification
            // overlapped this put.
            if (osize != size) {
                throw new ConcurrentModificationException();
            }
            System.arraycopy(ohashes, 0, hashes, 0, osize);
            System.arraycopy(oarray, 0, array, 0, osize << 1);
            freeArrays(ohashes, oarray, osize);
        }
        // Moves the later hashes and key/value pairs up one slot to free index.
        if (index < osize) {
            System.arraycopy(hashes, index, hashes, index + 1, osize - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (osize - index) << 1);
        }
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    public V remove(Object key) {
        final int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * The arrays never shrink here. index must be below size.
     */
    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        final V old = (V) array[(index << 1) + 1];
        final int osize = size;
        final int nsize = osize - 1;
        if (index < nsize) {
            System.arraycopy(hashes, index + 1, hashes, index, nsize - index);
            System.arraycopy(array, (index + 1) << 1, array, index << 1, (nsize - index) << 1);
        }
        // Nulls the vacated last pair so the removed key and value can be collected.
        array[nsize << 1] = null;
        array[(nsize << 1) + 1] = null;
        size = nsize;
        return old;
    }

    /**
     * Drops the arrays for the shared empty ones. The next put allocates afresh.
     */
    public void clear() {
        if (size > 0) {
            freeArrays(hashes, array, size);
            hashes = ArrayUtils.EMPTY_INTS;
            array = ArrayUtils.EMPTY_OBJECTS;
            size = 0;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SimpleArrayMap) && !(object instanceof java.util.Map)) {
            return false;
        }
        int otherSize = object instanceof SimpleArrayMap
                ? ((SimpleArrayMap<?, ?>) object).size() : ((java.util.Map<?, ?>) object).size();
        if (size() != otherSize) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object key = keyAt(i);
            Object mine = valueAt(i);
            Object theirs;
            boolean has;
            if (object instanceof SimpleArrayMap) {
                SimpleArrayMap<?, ?> other = (SimpleArrayMap<?, ?>) object;
                has = other.containsKey(key);
                theirs = other.get(key);
            } else {
                java.util.Map<?, ?> other = (java.util.Map<?, ?>) object;
                has = other.containsKey(key);
                theirs = other.get(key);
            }
            // has separates a missing key from one mapped to null, since both make get return
            // null.
            if (!has || !equal(mine, theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object value = array[(i << 1) + 1];
            // Key hash XOR value hash, summed, matches java.util.Map's hashCode. The result does
            // not depend on entry order.
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(size * 28).append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object key = keyAt(i);
            // Printing a map that contains itself would recurse without end, so the map is named
            // instead.
            buffer.append(key == this ? "(this Map)" : key).append('=');
            Object value = valueAt(i);
            buffer.append(value == this ? "(this Map)" : value);
        }
        return buffer.append('}').toString();
    }
}
