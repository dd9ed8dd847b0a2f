package com.qualezo.lib;

/**
 * Writes numbers as plain decimal text, independent of the locale.
 */
public final class NumberFormats {
    private NumberFormats() {
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }

    public static String toText(long value) {
        return Long.toString(value);
    }
}
