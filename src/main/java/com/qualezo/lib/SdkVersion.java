package com.qualezo.lib;

import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;

/**
 * Platform level and small helpers of the media code: null-safe equality, clamping, searching
 * sorted timestamps and PCM encodings.
 */
public final class SdkVersion {
    /** The API level of the device. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
    /** Encoding id of 24-bit integer PCM. */
    public static final int ENCODING_PCM_24BIT = 0x80000000;
    /** Encoding id of 32-bit integer PCM. */
    public static final int ENCODING_PCM_32BIT = 0x40000000;

    private SdkVersion() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // the data was already written or is given up
        }
    }

    /** Whether the encoding is 24- or 32-bit integer PCM. */
    public static boolean isHighResolutionPcm(int encoding) {
        return encoding == ENCODING_PCM_24BIT || encoding == ENCODING_PCM_32BIT;
    }

    /**
     * Index of the largest element of the sorted array below {@code value} (or equal to it when
     * {@code inclusive}; of equal elements the first). With none, -1, or 0 when
     * {@code stayInBounds}.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = -(index + 2);
        } else {
            while (index > 0 && array[index - 1] == value) {
                index--;
            }
            if (!inclusive) {
                index--;
            }
        }
        return stayInBounds ? Math.max(0, index) : index;
    }

    /**
     * Index of the smallest element of the sorted array above {@code value} (or equal to it when
     * {@code inclusive}; of equal elements the last). With none, the array length, or the last
     * index when {@code stayInBounds}.
     */
    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            index = ~index;
        } else {
            while (index < array.length - 1 && array[index + 1] == value) {
                index++;
            }
            if (!inclusive) {
                index++;
            }
        }
        return stayInBounds ? Math.min(array.length - 1, index) : index;
    }
}
