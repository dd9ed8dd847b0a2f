package com.qualezo.lib;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Precondition checks (arguments, state, indexes, nulls), equality, easing curves and a few small
 * platform helpers.
 */
public final class Checks {

    private Checks() {
    }

    // ---- preconditions ----

    /** @throws IllegalArgumentException when {@code expression} is false */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** @throws IllegalStateException when {@code expression} is false */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Returns {@code reference}; @throws NullPointerException when it is null */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T notNull(T reference) {
        return checkNotNull(reference);
    }

    /** A map entry must have both a key and a value. */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("null key in entry: null=" + value);
        }
        if (value == null) {
            throw new NullPointerException("null value in entry: " + key + "=null");
        }
    }

    /**
     * Returns {@code index} when {@code start <= index < limit}.
     *
     * @throws IndexOutOfBoundsException otherwise
     */
    public static int checkIndex(int index, int start, int limit) {
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException("index " + index + " not in [" + start + ", " + limit + ")");
        }
        return index;
    }

    /** An element index: {@code 0 <= index < size}. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }

    /** A position between elements: {@code 0 <= index <= size}. */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + "]");
        }
        return index;
    }

    /** A range of positions: {@code 0 <= start <= end <= size}. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") not in [0, " + size + "]");
        }
    }

    // ---- equality and copies ----

    /** Null-safe equality: two nulls are equal. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean objectsEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static float[] copyOfRange(float[] original, int from, int to) {
        return Arrays.copyOfRange(original, from, to);
    }

    // ---- easing curves on 0..1 ----

    public static float easeIn(float t, double power) {
        return (float) Math.pow(t, power);
    }

    public static float easeOut(float t, double power) {
        return (float) (1.0 - Math.pow(1.0 - t, power));
    }

    /** Eases in over the first half and out over the second. */
    public static float easeInOut(float t, double power) {
        if (t < 0.5f) {
            return (float) (Math.pow(2.0 * t, power) / 2.0);
        }
        return (float) (1.0 - Math.pow(2.0 * (1.0 - t), power) / 2.0);
    }

    /** Three bounces of falling height, landing at 1. */
    public static float easeOutBounce(float t) {
        if (t < 1f / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2f / 2.75f) {
            t -= 1.5f / 2.75f;
            return 7.5625f * t * t + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            t -= 2.25f / 2.75f;
            return 7.5625f * t * t + 0.9375f;
        }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    }

    public static float easeInBounce(float t) {
        return 1f - easeOutBounce(1f - t);
    }

    // ---- debug texts ----

    /** Appends the short class name, '{' and the identity hash, as in "Loader{1a2b3c". */
    public static void appendClassTag(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
            return;
        }
        sb.append(ToStringHelper.className(o)).append('{')
            .append(Integer.toHexString(System.identityHashCode(o)));
    }

    // ---- platform ----

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The extras bundle of a notification, created when it has none. */
    public static Bundle getExtras(Notification notification) {
        if (notification.extras == null) {
            notification.extras = new Bundle();
        }
        return notification.extras;
    }

    /** Starts a systrace section (names longer than 127 characters are cut). */
    public static void beginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void endSection() {
        Trace.endSection();
    }

    /**
     * The cached content length stored as the "exo_len" entry (an 8-byte big-endian long), or -1
     * when unknown.
     */
    public static long getContentLength(BinaryMap metadata) {
        byte[] value = metadata == null ? null : metadata.entries.get("exo_len");
        if (value == null || value.length < 8) {
            return -1;
        }
        return ByteBuffer.wrap(value).getLong();
    }

    /** Spreads each chain the container recorded on the axis (0 horizontal, 1 vertical). */
    public static void applyChains(ConstraintContainer container, LinearSolver system, int orientation) {
        WidgetRun[] runs = orientation == 0 ? container.horizontalAnchors : container.verticalAnchors;
        int count = orientation == 0 ? container.horizontalAnchorCount : container.verticalAnchorCount;
        for (int i = 0; i < count; i++) {
            runs[i].applyTo(system);
        }
    }

    /** The configuration's locales, in its order. */
    public static LocaleListWrapper getLocales(android.content.res.Configuration configuration) {
        return new LocaleListWrapper(configuration.getLocales());
    }
}
