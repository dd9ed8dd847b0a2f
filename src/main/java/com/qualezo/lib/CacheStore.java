package com.qualezo.lib;

/**
 * A store of cached data that registers with {@link CacheRegistry}; the registry asks each store
 * now and then to drop what has gone stale. A store overrides {@link #trim()} or
 * {@link #purgeStaleQueue()} (at least one of them); each default hands on to the other.
 */
public interface CacheStore extends IoErrors {

    /** Drops stale entries; by default the same as {@link #purgeStaleQueue()}. */
    default void trim() {
        purgeStaleQueue();
    }

    /** Drops stale queued entries; by default the same as {@link #trim()}. */
    default void purgeStaleQueue() {
        trim();
    }
}
