package com.qualezo.lib;

import java.util.Map;

/**
 * Small statement helpers that let a chain of steps be written as one expression: building a
 * string in a builder, and filling an option map one key after another.
 */
public final class Outlines {
    private Outlines() {
    }

    /** Appends both parts to the builder and returns its whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * Puts the label under the key and returns the next key, so that the next put can take this
     * call as its key: put(putAndNextKey(b, map, putAndNextKey(a, map, 0, 2), 1), c) fills 0, 2, 1
     * with a, b, c.
     */
    public static <K> K putAndNextKey(int labelRes, Map<K, Object> map, K key, K nextKey) {
        map.put(key, labelRes);
        return nextKey;
    }
}
