package com.qualezo.lib;

import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The entry, key and value views of an array-backed map or set. A subclass tells how to reach the
 * backing arrays: colGetSize() the size, colGetEntry(index, 0|1) the key or value at an index,
 * colIndexOfKey(key) and colIndexOfValue(value) the index of a key or value, colGetMap() the map
 * itself, colPut(key, value) put, colSetValue(index, value) set a value, colRemoveAt(index) remove at
 * an index and colClear() clear. Every view writes through to the backing container.
 */
public abstract class MapCollections<K, V> {
    public EntrySet entrySet;
    public KeySet keySet;
    public ValuesCollection values;

    /** Number of entries. */
    public abstract int colGetSize();

    /** Key (offset 0) or value (offset 1) at index. */
    public abstract Object colGetEntry(int index, int offset);

    /** Index of key, or a negative number. */
    public abstract int colIndexOfKey(Object key);

    /** Index of value, or a negative number. */
    public abstract int colIndexOfValue(Object value);

    /** The backing map. */
    public abstract Map<K, V> colGetMap();

    /** Puts key and value. */
    public abstract void colPut(K key, V value);

    /** Sets the value at index and returns the old one. */
    public abstract V colSetValue(int index, V value);

    /** Removes the entry at index. */
    public abstract void colRemoveAt(int index);

    /** Removes every entry. */
    public abstract void colClear();

    /** Iterates key (offset 0) or value (offset 1) slots; remove() writes through. */
    public final class ArrayIterator<T> implements Iterator<T> {
        public final int offset;
        public int size;
        public int index;
        public boolean canRemove;

        public ArrayIterator(int offset) {
            this.offset = offset;
            this.size = colGetSize();
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object result = colGetEntry(index, offset);
            index++;
            canRemove = true;
            return (T) result;
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            index--;
            size--;
            canRemove = false;
            colRemoveAt(index);
        }
    }

    /** Iterates the entries; each entry reads and writes the backing slot at its index. */
    public final class MapIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
        public int end;
        public int index;
        public boolean entryValid;

        public MapIterator() {
            end = colGetSize() - 1;
            index = -1;
        }

        @Override
        public boolean hasNext() {
            return index < end;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            entryValid = true;
            return this;
        }

        @Override
        public void remove() {
            if (!entryValid) {
                throw new IllegalStateException();
            }
            colRemoveAt(index);
            index--;
            end--;
            entryValid = false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public K getKey() {
            checkValid();
            return (K) colGetEntry(index, 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getValue() {
            checkValid();
            return (V) colGetEntry(index, 1);
        }

        @Override
        public V setValue(V object) {
            checkValid();
            return colSetValue(index, object);
        }

        private void checkValid() {
            if (!entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
        }

        @Override
        public boolean equals(Object o) {
            checkValid();
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            return equal(e.getKey(), colGetEntry(index, 0)) && equal(e.getValue(), colGetEntry(index, 1));
        }

        @Override
        public int hashCode() {
            checkValid();
            Object key = colGetEntry(index, 0);
            Object value = colGetEntry(index, 1);
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapIterator();
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            int index = colIndexOfKey(entry.getKey());
            if (index >= 0 && equal(colGetEntry(index, 1), entry.getValue())) {
                return false;
            }
            colPut(entry.getKey(), entry.getValue());
            return true;
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
            int index = colIndexOfKey(e.getKey());
            return index >= 0 && equal(colGetEntry(index, 1), e.getValue());
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    public final class KeySet extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new ArrayIterator<K>(0);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean contains(Object o) {
            return colIndexOfKey(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            int index = colIndexOfKey(o);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    public final class ValuesCollection extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            return new ArrayIterator<V>(1);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public boolean contains(Object o) {
            return colIndexOfValue(o) >= 0;
        }

        @Override
        public boolean remove(Object o) {
            int index = colIndexOfValue(o);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    public Set<Map.Entry<K, V>> getEntrySet() {
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    public Set<K> getKeySet() {
        if (keySet == null) {
            keySet = new KeySet();
        }
        return keySet;
    }

    public Collection<V> getValues() {
        if (values == null) {
            values = new ValuesCollection();
        }
        return values;
    }

    /** Copies the keys (offset 0) or values (offset 1) into a new array of the given element type. */
    @SuppressWarnings("unchecked")
    public <T> T[] toArrayHelper(T[] array, int offset) {
        final int n = colGetSize();
        if (array.length < n) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), n);
        }
        for (int i = 0; i < n; i++) {
            array[i] = (T) colGetEntry(i, offset);
        }
        if (array.length > n) {
            array[n] = null;
        }
        return array;
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
