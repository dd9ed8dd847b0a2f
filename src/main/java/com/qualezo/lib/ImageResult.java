package com.qualezo.lib;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of images for some kind of URI (content, file, network): says whether it handles a
 * request and loads it as a decoded bitmap or as a stream still to be decoded.
 */
public abstract class ImageResult {

    /** What a load gave: a bitmap or a stream (exactly one), where it came from, its EXIF rotation. */
    public static final class RequestHandlerResult {
        public final Bitmap bitmap;
        public final InputStream stream;
        public final BackgroundHandler.LoadedFrom loadedFrom;
        public final int exifOrientation;

        public RequestHandlerResult(Bitmap bitmap, InputStream stream, BackgroundHandler.LoadedFrom loadedFrom,
                int exifOrientation) {
            if ((bitmap != null) == (stream != null)) {
                throw new AssertionError("Exactly one of bitmap or stream must be given");
            }
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadedFrom = BitmapUtil.checkNotNull(loadedFrom, "loadedFrom == null");
            this.exifOrientation = exifOrientation;
        }

        public RequestHandlerResult(InputStream stream, BackgroundHandler.LoadedFrom loadedFrom) {
            this(null, BitmapUtil.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }
    }

    public abstract boolean canHandleRequest(Request2 data);

    /** Whether this source takes the request; by default {@link #canHandleRequest(Request2)}. */
    public boolean canHandle(Request2 data) {
        return canHandleRequest(data);
    }

    public abstract RequestHandlerResult load(Request2 request, int networkPolicy) throws IOException;

    /** How often a failed load may be tried again. */
    public int getRetryCount() {
        return 0;
    }

    public boolean isRetryable() {
        return false;
    }

    /** Whether a retry can work in this network state; sources that need no network always can. */
    public boolean isNetworkConnected(boolean airplaneMode, NetworkInfo info) {
        return true;
    }
}
