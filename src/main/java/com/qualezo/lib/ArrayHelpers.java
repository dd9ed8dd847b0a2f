package com.qualezo.lib;

/**
 * The long-keyed search and sizing the ViewHolder store uses; it hands on to {@link ArrayUtils}.
 */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static int binarySearch(long[] array, int size, long value) {
        return ArrayUtils.binarySearch(array, size, value);
    }

    public static int idealLongArraySize(int need) {
        return ArrayUtils.idealLongArraySize(need);
    }
}
