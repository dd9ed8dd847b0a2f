/*
 * Argument checks that throw NullPointerException at once on a null reference and otherwise return
 * it unchanged, so a check can sit inside an expression.
 */
package com.qualezo.lib;

/**
 * Argument checks that fail early with a NullPointerException.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * The name becomes the exception's message, so the null argument can be named in the stack
     * trace.
     */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }
}
