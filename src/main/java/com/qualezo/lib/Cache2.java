package com.qualezo.lib;

import android.graphics.Bitmap;

/**
 * A memory cache of decoded bitmaps by key, as the image loader and its stats see it.
 */
public interface Cache2 {

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    /** Bytes held now. */
    int size();

    /** Bytes the cache may hold; a cache without its own bound is as large as what it holds. */
    default int maxSize() {
        return size();
    }

    void clear();
}
