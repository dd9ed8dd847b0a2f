/*
 * Contract for loading an image from a Uri under a network policy, returning a LoadResult or
 * throwing IOException.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface ImageDownloader {
    public static class DownloadException
        extends IOException {

        public final boolean retryable;
        public final int responseCode;

        public DownloadException(String s, int networkPolicy, int code) {
            super(s);
            // retryable comes from the network policy flags, while responseCode keeps the code as
            // given.
            retryable = PolicyFlags.isRetryable(networkPolicy);
            responseCode = code;
        }
    }

    public static class LoadResult {

        public final InputStream stream;
        public final Bitmap bitmap;
        public final boolean fromCache;
        public final long contentLength;

        public LoadResult(InputStream inputstream, boolean flag, long l) {
            // A null stream is rejected up front; this constructor always leaves bitmap null, so a
            // result made here carries only a stream.
            if (inputstream == null) {
                throw new IllegalArgumentException("Stream may not be null.");
            } else {
                stream = inputstream;
                bitmap = null;
                fromCache = flag;
                contentLength = l;
                return;
            }
        }
    }


    public abstract void shutdown();

    LoadResult load(Uri uri, int networkPolicy) throws IOException;
}
