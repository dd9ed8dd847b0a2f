/*
 * Sparse map from long keys to values, kept in two parallel arrays, where removed slots hold the
 * DELETED sentinel and the garbage flag marks that size still counts them. compact squeezes the
 * sentinels out, and toString calls it first so that only live entries are printed.
 */
package com.qualezo.lib;

public class LongArrayMap<E> extends Object implements Cloneable{
    /**
     * Compared by identity, so no caller value can ever equal it.
     */
    public static final Object DELETED = new Object();

    public boolean garbage = false;

    public long[] keys;
    public int size;
    public Object[] values;

    public LongArrayMap() {
        // A starting capacity of 10 goes through idealLongArraySize, and both arrays are allocated
        // at the result.
        int ids=10;
        ids = ArrayUtils.idealLongArraySize(ids);
        this.keys = new long[ids];
        this.values = new Object[ids];
    }

    public Object clone() {
        try {
            LongArrayMap longIntMap = (LongArrayMap) super.clone();
            // Array clones are shallow: the copy gets its own arrays but shares the value objects.
            longIntMap.keys = this.keys.clone();
            longIntMap.values = this.values.clone();
            return longIntMap;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void compact() {
        int i = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int live = 0;
        // Live entries slide left in order; values [A, DELETED, B] with size 3 become [A, B, null]
        // with size 2.
        for (int index = 0; index < i; index++) {
            Object obj = values[index];
            if (obj != DELETED) {
                if (index != live) {
                    keys[live] = keys[index];
                    values[live] = obj;
                    // Clearing the vacated slot drops its reference; the key array is not cleared.
                    values[index] = null;
                }
                live++;
            }
        }
        this.garbage = false;
        this.size = live;
    }

    public String toString() {
        if (this.garbage) {
            compact();
        }
        if (this.size <= 0) {
            return "{}";
        }
        // The builder's initial capacity allows about 28 characters per entry.
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            if (this.garbage) {
                compact();
            }
            stringBuilder.append(this.keys[i]);
            stringBuilder.append('=');
            if (this.garbage) {
                compact();
            }
            Object obj = this.values[i];
            // A map stored in itself prints as a marker instead of recursing into its own
            // toString.
            if (obj != this) {
                stringBuilder.append(obj);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
