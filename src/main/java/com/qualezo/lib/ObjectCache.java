package com.qualezo.lib;

import android.util.LruCache;

/** In-memory cache of ad assets (images) by URL, holding at most a fixed number of entries. */
public class ObjectCache extends LruCache<String, Object> {
    public ObjectCache(int maxEntries) {
        super(maxEntries);
    }
}
