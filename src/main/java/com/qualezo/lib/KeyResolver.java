package com.qualezo.lib;

/**
 * Produces the value for a key that an {@link ImageCache} does not hold yet. Called on the
 * cache's loader thread, so it may block.
 */
public interface KeyResolver<K, V> {
    V resolve(K key);
}
