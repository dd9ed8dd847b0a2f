package com.qualezo.lib;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Category thumbnails kept in memory, measured in bytes of bitmap memory. */
public class GiphyBitmapCache extends LruCache<GiphyItem, Bitmap> {
    public final GiphyCategoryAdapter adapter;

    public GiphyBitmapCache(GiphyCategoryAdapter adapter, int maxBytes) {
        super(maxBytes);
        this.adapter = adapter;
    }

    @Override
    protected int sizeOf(GiphyItem key, Bitmap value) {
        return GiphyCategoryAdapter.byteCountOf(adapter, value);
    }
}
