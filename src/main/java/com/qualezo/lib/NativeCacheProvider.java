/*
 * Creates one process-wide SimpleCache on first use. It lives in a mopub-native-cache folder under
 * the app's cache directory, is sized by DeviceUtils.diskCacheSizeBytes and evicts least recently
 * used content.
 */
package com.qualezo.lib;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.mopub.common.Preconditions;
import com.mopub.common.util.DeviceUtils;

import java.io.File;

public class NativeCacheProvider {
    /**
     * volatile so that the double-checked lock in getCache publishes a fully built cache to
     * threads that skip the lock.
     */
    public static volatile Cache instance;

    public static Cache getCache(Context context) {
        Preconditions.checkNotNull(context);
        if (instance == null) {
            synchronized (NativeCacheProvider.class) {
                if (instance == null) {
                    File cacheDir = context.getApplicationContext().getCacheDir();
                    // With no cache directory nothing is created and null is returned; a later
                    // call tries again.
                    if (cacheDir != null) {
                        File cacheFile = new File(cacheDir.getPath() + File.separator + "mopub-native-cache");
                        long cacheSizeBytes = DeviceUtils.diskCacheSizeBytes(cacheDir);
                        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
                        instance = new SimpleCache(cacheFile, evictor);
                    }
                }
            }
        }

        return instance;
    }
}
