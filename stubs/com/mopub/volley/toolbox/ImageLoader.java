// Stand-in for mopub-volley's ImageLoader (MoPub is not used). Only the cache contract and the
// failure bookkeeping are kept.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import com.mopub.volley.VolleyError;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public final ImageCache cache;
    public final Map<String, VolleyError> failures = new HashMap<>();

    public ImageLoader(ImageCache cache) {
        this.cache = cache;
    }

    /** Records that loading the image at the cache key failed. */
    public void a(String cacheKey, VolleyError error) {
        failures.put(cacheKey, error);
    }
}
