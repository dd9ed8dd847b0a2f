package com.qualezo.lib;

/**
 * Reads the network policy flags of an image load (see {@link CacheFlags}).
 */
public final class PolicyFlags {

    private PolicyFlags() {
    }

    /** Whether the load may only be served from the local cache. */
    public static boolean isOfflineOnly(int networkPolicy) {
        return (networkPolicy & CacheFlags.OFFLINE.flag) != 0;
    }

    /** A failed load is worth trying again unless it was restricted to the local cache. */
    public static boolean isRetryable(int networkPolicy) {
        return !isOfflineOnly(networkPolicy);
    }
}
