package com.qualezo.lib;

import androidx.core.util.Pools;

/**
 * Makes object pools; the default pools are thread-safe.
 */
public interface PoolFactory {
    /** A pool that keeps at most maxPoolSize released objects for reuse. */
    default <T> Pools.Pool<T> createPool(int maxPoolSize) {
        return new Pools.SynchronizedPool<T>(maxPoolSize);
    }
}
