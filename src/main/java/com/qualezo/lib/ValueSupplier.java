package com.qualezo.lib;

/**
 * Supplies a value of type V on demand through get2.
 */
public interface ValueSupplier<V> {
    V get2();
}
