package com.qualezo.lib;

/**
 * Small shared helpers.
 */
public final class Helpers {

    private Helpers() {
    }

    /** A new builder holding {@code start}, for assembling messages. */
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
