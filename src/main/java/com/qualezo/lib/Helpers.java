package com.qualezo.lib;

import java.util.Map;

/**
 * Small shared helpers: message building, growth sizes and chained map puts.
 */
public final class Helpers {

    private Helpers() {
    }

    /** A new builder holding {@code start}, for assembling messages. */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the simple class name of {@code instance}, then {@code prefix}. */
    public static StringBuilder appendPrefix(Object instance, StringBuilder sb, String prefix) {
        return StringHelper.appendHeader(instance, sb, prefix);
    }

    /** Appends {@code value} and {@code suffix} and returns the whole text. */
    public static String appendAndToString(StringBuilder sb, Object value, String suffix) {
        return StringHelper.finish(sb, value, suffix);
    }

    /** Joins the parts into one text; {@code capacity} only sizes the builder. */
    public static String join(int capacity, Object... parts) {
        return StringHelper.buildMessage(capacity, parts);
    }

    /** {@code size * numerator / denominator + extra}: the new length of a growing array. */
    public static int scaledSize(int size, int numerator, int denominator, int extra) {
        return size * numerator / denominator + extra;
    }

    /**
     * Puts {@code value} with the label resource {@code labelRes} into the map and returns
     * {@code next}, so puts can be chained in insertion order.
     */
    public static <K> K putAndNext(int labelRes, Map<K, Object> map, K value, K next) {
        map.put(value, labelRes);
        return next;
    }
}
