package com.qualezo.lib;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * An ArraySet is a generic set data structure that is designed to be more memory efficient than a
 * traditional {@link java.util.HashSet}.
 */
public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * These are shared zero-length sentinels used whenever the set is empty. Nothing is ever
     * written into them.
     */
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];

    private static final int BASE_SIZE = 4;
    private static final int CACHE_SIZE = 10;

    /**
     * Each pool is a chain of freed arrays. Slot 0 points to the next cached array and slot 1
     * holds its hashes. Each pool holds at most CACHE_SIZE entries.
     */
    public static Object[] smallPoolArrays;
    public static int smallPoolSize;
    public static Object[] largePoolArrays;
    public static int largePoolSize;

    public int[] hashes;
    public Object[] array;
    public int mSize;
    public MapCollections<E, E> entries;

    /**
     * Create a new empty ArraySet. The default initial capacity is 0, and
     * will grow once items are added to it.
     */
    public ArraySet() {
        hashes = EMPTY_HASHES;
        array = EMPTY_ARRAY;
        mSize = 0;
    }

    /**
     * Only sizes 4 and 8 are taken from a pool, and the link slots are nulled before reuse. Every
     * other size is allocated fresh.
     */
    public final void allocArrays(final int size) {
        if (size == (BASE_SIZE * 2)) {
            synchronized (ArraySet.class) {
                if (largePoolArrays != null) {
                    final Object[] array = largePoolArrays;
                    this.array = array;
                    largePoolArrays = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    --largePoolSize;
                    return;
                }
            }
        } else if (size == BASE_SIZE) {
            synchronized (ArraySet.class) {
                if (smallPoolArrays != null) {
                    final Object[] array = smallPoolArrays;
                    this.array = array;
                    smallPoolArrays = (Object[]) array[0];
                    hashes = (int[]) array[1];
                    array[1] = null;
                    array[0] = null;
                    --smallPoolSize;
                    return;
                }
            }
        }

        hashes = new int[size];
        array = new Object[size];
    }

    /**
     * After this call the caller must not touch either array, because slots 0 and 1 are
     * overwritten with pool links. Slots from size-1 down to 2 are nulled so pooled arrays keep no
     * elements.
     */
    public static void freeArrays(final int[] hashes, final Object[] array, final int size) {
        if (hashes.length == (BASE_SIZE * 2)) {
            synchronized (ArraySet.class) {
                if (largePoolSize < CACHE_SIZE) {
                    array[0] = largePoolArrays;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; --i) {
                        array[i] = null;
                    }
                    largePoolArrays = array;
                    ++largePoolSize;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            synchronized (ArraySet.class) {
                if (smallPoolSize < CACHE_SIZE) {
                    array[0] = smallPoolArrays;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; --i) {
                        array[i] = null;
                    }
                    smallPoolArrays = array;
                    ++smallPoolSize;
                }
            }
        }
    }

    @Override
    public boolean add(final E value) {
        final int oIndex;
        final int hash;
        // Null is stored with hash 0 and searched by identity, since it has no equals.
        if (value == null) {
            hash = 0;
            oIndex = indexOfNull();
        } else {
            hash = value.hashCode();
            oIndex = indexOf(value, hash);
        }
        if (oIndex >= 0) {
            return false;
        }

        // Hashes stay sorted ascending, and ~oIndex is the slot that keeps them sorted.
        final int index = ~oIndex;
        if (mSize >= hashes.length) {
            // Growth goes to 4 below four items, to 8 below eight, and then to 1.5 times the size.
            // For example, 12 grows to 18.
            int n = BASE_SIZE;
            if (mSize >= (BASE_SIZE * 2)) {
                n = mSize + (mSize >> 1);
            } else if (mSize >= BASE_SIZE) {
                n = (BASE_SIZE * 2);
            }

            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(n);

            // The old arrays are full here, so copying their whole length copies exactly mSize
            // entries.
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, array, 0, oarray.length);
            }

            // The old arrays are freed only after copying, because freeing overwrites slots 0 and
            // 1.
            freeArrays(ohashes, oarray, mSize);
        }

        if (index < mSize) {
            System.arraycopy(hashes, index, hashes, index + 1, mSize - index);
            System.arraycopy(array, index, array, index + 1, mSize - index);
        }
        hashes[index] = hash;
        array[index] = value;
        mSize++;
        return true;
    }

    /**
     * Add the values in the given collection to the set.
     */
    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean added = false;
        // Capacity is reserved for every incoming item, so duplicates can leave unused slots.
        int N = mSize + collection.size();
        if (hashes.length < N) {
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(N);

            if (mSize > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, mSize);
                System.arraycopy(oarray, 0, array, 0, mSize);
            }

            freeArrays(ohashes, oarray, mSize);
        }
        for (E value : collection) {
            added |= add(value);
        }
        return added;
    }

    /**
     * Remove all elements from the set.
     */
    @Override
    public void clear() {
        if (mSize != 0) {
            freeArrays(hashes, array, mSize);
            hashes = EMPTY_HASHES;
            array = EMPTY_ARRAY;
            mSize = 0;
        }
    }

    /**
     * Determine if the array set contains the specified element.
     *
     * @param value The element to check for.
     * @return Returns true if the set contains the given element, else false.
     */
    @Override
    public boolean contains(Object value) {
        return indexOf(value) >= 0;
    }

    /**
     * Returns true if the array set contains all of the elements in
     * the given collection.
     */
    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object object : collection) {
            if (!contains(object)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Performs an efficient binary search to return the index of the element.
     */
    public final int indexOf(final Object key, final int hash) {
        final int N = mSize;

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return ~0;
        }

        int index = ArrayUtils.binarySearch(hashes, N, hash);

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (key.equals(array[index])) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        for (end = index + 1; end < N && hashes[end] == hash; end++) {
            if (key.equals(array[end])) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(array[i])) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.
        return ~end;
    }

    /**
     * Performs an efficient binary search to return the index of the (null) element.
     */
    public final int indexOfNull() {
        final int N = mSize;

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            return ~0;
        }

        int index = ArrayUtils.binarySearch(hashes, N, 0);

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index;
        }

        // If the key at the returned index matches, that's what we want.
        if (null == array[index]) {
            return index;
        }

        // Search for a matching key after the index.
        int end;
        for (end = index + 1; end < N && hashes[end] == 0; end++) {
            if (null == array[end]) return end;
        }

        // Search for a matching key before the index.
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (null == array[i]) return i;
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.
        return ~end;
    }

    /**
     * Returns the index of the given value, or a negative value if it is not in the set.
     */
    public int indexOf(Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any Set of the same size containing every element is equal. NullPointerException or
        // ClassCastException from the other set's contains counts as unequal.
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (size() != set.size()) {
                return false;
            }
            try {
                for (int i = 0; i < mSize; i++) {
                    E mine = (E) array[i];
                    if (!set.contains(mine)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Sum of the hash codes of all items.
     */
    @Override
    public int hashCode() {
        // The sum matches the Set hashCode contract. Null adds 0, and overflow wraps.
        final int[] hashes = this.hashes;
        int result = 0;
        for (int i = 0; i < mSize; i++) {
            result += hashes[i];
        }
        return result;
    }

    /**
     * Return true if the set has no items.
     */
    @Override
    public boolean isEmpty() {
        return mSize <= 0;
    }

    /**
     * This implementation provides an {@link Iterator} over the values
     * in the array set.
     */
    @Override
    public Iterator<E> iterator() {
        // The adapter and key set are created once and reused by every later iterator.
        if (entries == null) {
            entries = new ArrayListAdapter(this);
        }
        MapCollections<E, E> entries = this.entries;
        if (entries.keySet == null) {
            entries.keySet = entries.new KeySet();
        }
        return entries.keySet.iterator();
    }

    /**
     * This implementation calls {@link #indexOf(Object)}.
     */
    @Override
    public boolean remove(Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Removes the item at the given index.
     *
     * @return this value previously stored at the specified index
     */
    public E removeAt(int index) {
        final Object old = array[index];
        // Removing the last element returns the arrays to the pool and switches to the empty
        // sentinels.
        if (mSize <= 1) {
            // Now empty.
            freeArrays(hashes, array, mSize);
            hashes = EMPTY_HASHES;
            array = EMPTY_ARRAY;
            mSize = 0;
        } else {
            // Shrinking happens only above 8 slots and under a third used. Example: 30 slots
            // holding 9 items shrink to 13.
            if (hashes.length > (BASE_SIZE * 2) && mSize < hashes.length / 3) {
                // Shrunk enough to reduce size of arrays.  We don't allow it to
                // shrink smaller than (BASE_SIZE*2).
                final int n = mSize > (BASE_SIZE * 2) ? (mSize + (mSize >> 1)) : (BASE_SIZE * 2);

                final int[] ohashes = hashes;
                final Object[] oarray = array;
                allocArrays(n);

                --mSize;
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(oarray, 0, array, 0, index);
                }
                if (index < mSize) {
                    System.arraycopy(ohashes, index + 1, hashes, index, mSize - index);
                    System.arraycopy(oarray, index + 1, array, index, mSize - index);
                }
            } else {
                --mSize;
                if (index < mSize) {
                    System.arraycopy(hashes, index + 1, hashes, index, mSize - index);
                    System.arraycopy(array, index + 1, array, index, mSize - index);
                }
                // The vacated tail slot is nulled so the array holds no reference to the removed
                // element.
                array[mSize] = null;
            }
        }
        return (E) old;
    }

    /**
     * This implementation calls {@link #remove(Object)} in iteration order
     * for all indicated elements.
     */
    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = false;
        for (Object object : collection) {
            result |= remove(object);
        }
        return result;
    }

    /**
     * Removes all items that the given collection does not contain.
     */
    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = false;
        // Walking backwards means the shift in removeAt never skips an unvisited element.
        for (int i = mSize - 1; i >= 0; i--) {
            if (!collection.contains(array[i])) {
                removeAt(i);
                result = true;
            }
        }
        return result;
    }

    /**
     * Return the number of items in this array set.
     */
    @Override
    public int size() {
        return mSize;
    }

    /**
     * This implementation returns a clone of the internal storage array.
     */
    @Override
    public Object[] toArray() {
        Object[] result = new Object[mSize];
        System.arraycopy(array, 0, result, 0, mSize);
        return result;
    }

    /**
     * Copies the items into the given array, or into a new one if it is too small.
     */
    @Override
    public <T> T[] toArray(T[] array) {
        if (array.length < mSize) {
            @SuppressWarnings("unchecked") T[] newArray =
                    (T[]) Array.newInstance(array.getClass().getComponentType(), mSize);
            array = newArray;
        }
        System.arraycopy(this.array, 0, array, 0, mSize);
        // Per the Collection contract, the slot right after the last element is set to null.
        if (array.length > mSize) {
            array[mSize] = null;
        }
        return array;
    }

    /**
     * Return a string representation of the array set.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(mSize * 14);
        buffer.append('{');
        for (int i = 0; i < mSize; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            Object value = array[i];
            // A set that contains itself prints a marker, which avoids endless recursion.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
