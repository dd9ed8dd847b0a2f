package com.qualezo.lib;

/**
 * A value shared between threads through {@link SharedInstanceHolder}; it may be empty (null).
 */
public final class SharedInstance {
    public final Object value;

    public SharedInstance(Object value) {
        this.value = value;
    }

    public final boolean isEmpty() {
        return value == null;
    }

    public final Object get() {
        return value;
    }
}
