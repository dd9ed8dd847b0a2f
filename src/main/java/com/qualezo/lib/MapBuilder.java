/*
 * Collects key-value pairs into one flat array, each key followed by its value in the next slot.
 */
package com.qualezo.lib;

import java.util.Arrays;

public final class MapBuilder<K, V> {
    public Object[] entries = new Object[8];
    public int size = 0;

    public final MapBuilder<K, V> put(K key, V value) {
        // The array grows to 1.5 times its length plus one, or to the next power of two if that is
        // still short: length 8 needing 20 gives 13, then 32. A negative requirement means int
        // overflow and throws; a null key or value is rejected only after growing.
        int requiredArraySize = (this.size + 1) << 1;
        if (requiredArraySize > this.entries.length) {
            int i = this.entries.length;
            if (requiredArraySize < 0) {
                throw new AssertionError("cannot store more than MAX_VALUE elements");
            }
            int newLength = (i + (i >> 1)) + 1;
            if (newLength < requiredArraySize) {
                newLength = Integer.highestOneBit(requiredArraySize - 1) << 1;
            }
            if (newLength < 0) {
                newLength = Integer.MAX_VALUE;
            }
            this.entries = Arrays.copyOf(this.entries, newLength);
        }
        Checks.checkEntryNotNull(key, value);
        this.entries[this.size * 2] = key;
        this.entries[(this.size * 2) + 1] = value;
        this.size++;
        return this;
    }
}
