package com.qualezo.lib;

/**
 * Maps integers to Objects. Keys are kept sorted in an array and found by
 * binary search.
 * <p>
 * Removing a key does not compact the arrays immediately; the entry is marked
 * as deleted and can be re-used for the same key, or compacted later in a
 * single garbage collection step when the arrays need to grow or the size,
 * keys or values are retrieved.
 * </p>
 */
public class SparseObjectArray<E> implements Cloneable {
    /**
     * Marks a removed slot. It is compared by identity, so only deleted slots hold this object.
     */
    public static final Object EMPTY_MARKER = new Object();

    /**
     * True while any slot below size holds EMPTY_MARKER.
     */
    public boolean needsGc = false;

    /**
     * Counts occupied slots, deleted ones included, until gc() runs.
     */
    public int size;
    public int[] keys;
    public Object[] values;

    /**
     * Creates a new SparseArray containing no mappings.
     */
    public SparseObjectArray() {
        this(10);
    }

    /**
     * Creates a new SparseArray containing no mappings that will not resize until at
     * least the specified number of elements have been added.
     *
     * @param initialCapacity The number of elements to initially hold.
     */
    public SparseObjectArray(int initialCapacity) {
        // Zero capacity shares the empty arrays. The first put then grows them.
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            // The element count is converted to bytes and back, so the result is whole ints.
            initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity * 4) / 4;
            this.keys = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code> if no
     * such mapping has been made.
     */
    public E get(int key) {
        // No gc here. Deleted slots keep their key, so the search range stays sorted.
        int i = ArrayUtils.binarySearch(keys, size, key);

        return (i < 0 || values[i] == EMPTY_MARKER) ? null : (E) values[i];
    }

    /**
     * Returns the key from the nth key-value mapping that this SparseObjectArray stores.
     * <p>
     * The SparseObjectArray stores key-value mappings in ascending key order; the n value
     * specified will be used as an index into that ordered range of keys.
     * </p>
     *
     * @param n the index of the key to return, from [0..size - 1]
     * @return int
     */
    public int keyAt(int n) {
        // Compacting first makes n index live entries only.
        if (this.needsGc) {
            gc();
        }

        return this.keys[n];
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void remove(int key) {
        int i = ArrayUtils.binarySearch(keys, size, key);

        // Removing an absent or already removed key changes nothing.
        if (i >= 0 && values[i] != EMPTY_MARKER) {
            values[i] = EMPTY_MARKER;
            this.needsGc = true;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() {
        try {
            // The arrays are copied, so the two maps do not share slots. The values themselves are
            // shared.
            SparseObjectArray<E> clone = (SparseObjectArray<E>) super.clone();
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
            return clone;
        } catch (final CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /**
     * Slides live entries left in key order. Vacated value slots are nulled so they hold no
     * references.
     */
    public final void gc() {
        int n = this.size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != EMPTY_MARKER) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        this.needsGc = false;
        this.size = o;
    }

    /**
     * Returns the number of key-value mappings that this SparseObjectArray currently stores.
     */
    public int sizeOf() {
        if (this.needsGc) {
            gc();
        }

        return size;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation composes a string by iterating over its mappings. If
     * this map contains itself as a value, the string "(this Map)" will appear
     * in its place.
     * </p>
     */
    @Override
    public String toString() {
        // sizeOf() compacts first, so the loop below reads this.size and indices of live entries
        // only.
        if (sizeOf() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(this.size * 28);

        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            int key = keyAt(i);

            buffer.append(key);
            buffer.append('=');

            E value = valueAt(i);

            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void put(int key, E value) {
        int i = ArrayUtils.binarySearch(keys, this.size, key);

        // A deleted slot with the same key is revived in place.
        if (i >= 0) {
            this.values[i] = value;
        } else {
            i = ~i;

            // A deleted slot at the insertion point is reused. The new key sits between its
            // neighbours, so order holds.
            if (i < size && values[i] == EMPTY_MARKER) {
                keys[i] = key;
                values[i] = value;

                return;
            }

            // Compacting is tried before growing, and only when the arrays are full.
            if (this.needsGc && size >= keys.length) {
                gc();
                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearch(keys, this.size, key);
            }

            if (size >= keys.length) {
                int n = ArrayUtils.idealIntArraySize((size + 1) * 4) / 4;

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(this.keys, 0, nkeys, 0, keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (size - i != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }

            this.keys[i] = key;
            this.values[i] = value;
            this.size++;
        }
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     * <p>
     * The SparseObjectArray stores key-value mappings in ascending key order; the value
     * specified will be used as an index into that ordered range of keys.
     * </p>
     */
    public E valueAt(int index) {
        // Compacting first makes index count live entries only.
        if (this.needsGc) {
            gc();
        }

        return (E) values[index];
    }
}
