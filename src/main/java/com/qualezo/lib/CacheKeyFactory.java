package com.qualezo.lib;

/** Names the cache entry a requested piece of data is stored under. */
public interface CacheKeyFactory {
    String buildCacheKey(DataSpec dataSpec);
}
