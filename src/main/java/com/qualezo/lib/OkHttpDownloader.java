/*
 * Downloads images with OkHttp. The client has fixed timeouts and an optional disk cache. load
 * turns cache flag bits into a CacheControl, runs the request synchronously, and returns the body
 * stream with whether the cache was involved and the declared length. Any status from 300 up
 * closes the body and throws DownloadException; shutdown closes the cache.
 */
package com.qualezo.lib;

import android.net.Uri;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpDownloader implements ImageDownloader {

    public final OkHttpClient client;

    public OkHttpDownloader(File cacheDir, long maxSize) {
        client = createClient();
        try {
            // If creating the cache throws, the client works without one, and shutdown then finds
            // no cache to close.
            client.setCache(new Cache(cacheDir, maxSize));
        } catch (RuntimeException e) {
        }
    }

    public static OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        // 15 seconds to connect, 20 seconds for each read or write.
        client.setConnectTimeout(15000L, TimeUnit.MILLISECONDS);
        client.setReadTimeout(20000L, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(20000L, TimeUnit.MILLISECONDS);
        return client;
    }

    @Override
    public void shutdown() {
        Cache cache = client.getCache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public ImageDownloader.LoadResult load(Uri uri, int cacheFlags) {
        try {
            CacheControl cacheControl = null;
            // Flags of 0 add no CacheControl, so plain HTTP caching rules apply.
            if (cacheFlags != 0) {
                // Force-cache takes precedence; otherwise NO_CACHE and NO_STORE can both be set,
                // giving a header with noCache and noStore.
                if (CacheFlags.isForceCache(cacheFlags))
                    cacheControl = CacheControl.FORCE_CACHE;
                else {
                    CacheControl.Builder builder = new CacheControl.Builder();
                    if ((cacheFlags & CacheFlags.NO_CACHE.flag) != 0)
                        builder.noCache();
                    if ((cacheFlags & CacheFlags.NO_STORE.flag) != 0)
                        builder.noStore();
                    cacheControl = builder.build();
                }
            }

            Request.Builder builder = new Request.Builder().url(uri.toString());
            if (cacheControl != null)
                builder.cacheControl(cacheControl);

            // execute blocks the calling thread until the response headers arrive.
            Response response = client.newCall(builder.build()).execute();
            int code = response.code();
            if (code >= 300) {
                // The body is closed before throwing because the caller never receives it.
                response.body().close();
                throw new ImageDownloader.DownloadException(code + " " + response.message(), cacheFlags, code);
            }

            // cacheResponse is non-null when the cache took part in producing this response.
            boolean fromCache = response.cacheResponse() != null;

            ResponseBody responseBody = response.body();
            // The caller owns the stream and has to close it; contentLength is -1 when the length
            // is unknown.
            return new ImageDownloader.LoadResult(responseBody.byteStream(), fromCache, responseBody.contentLength());
        } catch (Throwable thrown) {
            // Every throwable, including IOException and DownloadException, propagates as-is.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is erased, so the cast is never checked and the original throwable is
        // thrown; the RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
