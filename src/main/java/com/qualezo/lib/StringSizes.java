package com.qualezo.lib;

/** Sizes of strings about to be built, to give a StringBuilder its capacity up front. */
public final class StringSizes {
    private StringSizes() {
    }

    /** The length of {@code String.valueOf(value)} plus {@code extra} characters. */
    public static int lengthPlus(Object value, int extra) {
        return String.valueOf(value).length() + extra;
    }
}
