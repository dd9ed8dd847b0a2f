package com.qualezo.lib;

/**
 * Network policy flags of an image load, combined as a bit mask.
 */
public enum CacheFlags {
    /** Skip the HTTP cache when reading the response. */
    NO_CACHE(1),
    /** Do not write the response to the HTTP cache. */
    NO_STORE(1 << 1),
    /** Serve only from the HTTP cache, never from the network. */
    OFFLINE(1 << 2);

    public final int flag;

    CacheFlags(int flag) {
        this.flag = flag;
    }

    /** Whether the response must come from the cache (the offline flag is set). */
    public static boolean isForceCache(int flags) {
        return (flags & OFFLINE.flag) != 0;
    }
}
