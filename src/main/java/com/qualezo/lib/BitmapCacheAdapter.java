/*
 * Lets Volley's ImageLoader use an ObjectCache as its bitmap cache. Each bitmap is stored under
 * the URL key that ImageLoader passes in, and entries are cast back to Bitmap on lookup.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;

import com.mopub.volley.toolbox.ImageLoader;

public final class BitmapCacheAdapter implements ImageLoader.ImageCache
{
    public final ObjectCache cache;
    
    public BitmapCacheAdapter(final ObjectCache cache) {
        this.cache = cache;
    }
    
    @Override
    public Bitmap getBitmap(final String url) {
        return (Bitmap)this.cache.get(url);
    }
    
    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        this.cache.put(url, bitmap);
    }
}
