package com.qualezo.lib;

/**
 * Supplies a value of type V on demand through get.
 */
public interface ValueSupplier<V> {
    V get();
}
