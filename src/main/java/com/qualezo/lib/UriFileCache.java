/*
 * Maps a URI to a local file in a FileCache, keyed by the SHA-1 of the URI string. Missing files
 * are filled from the URI's content; existing ones are touched.
 */
package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UriFileCache {

    public FileCache cache;

    public UriFileCache(Context context, String name) {
        cache = new FileCache(context, name, 86400000L);
    }

    public synchronized File getCachedFile(Uri uri) {
        String uriKey = toCacheKey(uri);
        File cachedFile = cache.getFile(uriKey);
        // The same File is returned whether it was just filled or already existed. synchronized
        // stops two callers on this instance from filling the same key at once.
        if (!cachedFile.exists()) {
            cache.put(uriKey, new UriInputSource(AppContext.getInstance(), uri));
        } else {
            cache.touch(uriKey);
        }
        return cachedFile;
    }

    public String toCacheKey(Uri uri) {
        return StreamUtils.sha1(uri.toString());
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

}
