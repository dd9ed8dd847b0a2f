package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * Names the file of a cached span the way ExoPlayer's cache does. The rule sits in
 * package-private {@link SimpleCacheSpan}, which this class, being in its package, may call.
 */
public final class CacheSpanFiles {

    private CacheSpanFiles() {
    }

    /** The file in {@code cacheDir} for the span of content {@code id} at {@code position}. */
    public static File getCacheFile(File cacheDir, int id, long position, long timestamp) {
        return SimpleCacheSpan.getCacheFile(cacheDir, id, position, timestamp);
    }
}
