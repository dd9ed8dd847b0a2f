package com.qualezo.lib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ads' own store of downloaded images (ad icons), kept as files under the app cache directory
 * in a folder of the given name. An image is downloaded on first use and read from the store
 * afterwards; entries unused for a day are trimmed by the cache registry.
 */
public class PreferenceStore {
    public final FileCache cache;

    public PreferenceStore(Context context, String name) {
        // 86400000 ms is one day.
        this.cache = new FileCache(context, name, 86400000L);
    }

    /**
     * Returns the stored image of url, downloading it first when it is not stored yet. A failed
     * download or a non-2xx answer throws IOException and stores nothing.
     */
    public synchronized ThumbnailSource getImageSource(String url) throws IOException {
        String key = StreamUtils.sha1(url);
        ThumbnailSource stored = cache.get(key);
        if (stored != null) {
            cache.touch(key);
            return stored;
        }
        File file = cache.getFile(key);
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Returned " + status + " HTTP response code for " + url);
            }
            StreamUtil.copy(connection.getInputStream(), new FileOutputStream(partial), true, true);
            // Renamed only when complete, so a broken download never looks like a stored image.
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot store " + file);
            }
        } finally {
            partial.delete();
            connection.disconnect();
        }
        return cache.get(key);
    }
}
