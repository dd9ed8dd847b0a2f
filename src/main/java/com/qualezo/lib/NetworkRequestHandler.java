/*
 * Serves requests whose URI scheme is http or https by asking an ImageDownloader for the resource
 * and wrapping the result in a RequestHandlerResult. load returns a decoded bitmap when the
 * downloader supplies one, and otherwise returns the raw stream. Before returning a stream, it
 * rejects a cached response whose content length is zero. For a network response with a positive
 * length, it posts that byte count to the StatsTracker's stats handler. The class also treats a
 * missing NetworkInfo as connected and allows two retries.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;

public class NetworkRequestHandler extends ImageResult {

    static class ContentLengthException extends IOException {
        public ContentLengthException(String message) {
            super(message);
        }
    }

    public final ImageDownloader downloader;
    public final StatsTracker     dispatcher;

    public NetworkRequestHandler(ImageDownloader downloader, StatsTracker dispatcher)
    {
        this.downloader = downloader;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean canHandleRequest(Request2 data)
    {
        // getScheme may return null; calling equals on the literals then yields false rather than
        // throwing. The match is case-sensitive, so "HTTP" is not accepted.
        String scheme = data.uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme));
    }

    @Override
    public RequestHandlerResult load(Request2 request, int networkPolicy) throws IOException
    {
        // A null result from the downloader means nothing was loaded, and load passes that null on
        // to its caller.
        ImageDownloader.LoadResult loadResult = downloader.load(request.uri, request.networkPolicy);
        if (loadResult == null) return null;

        // The cache flag alone decides whether the result is labelled DISK or NETWORK.
        BackgroundHandler.LoadedFrom loadedFrom = loadResult.fromCache ? BackgroundHandler.LoadedFrom.DISK : BackgroundHandler.LoadedFrom.NETWORK;

        Bitmap bitmap = loadResult.bitmap;
        if (bitmap != null) {
            BitmapUtil.checkNotNull(bitmap, "bitmap == null");
            return new RequestHandlerResult(bitmap, null, loadedFrom, 0);
        }
        else {
            InputStream is = loadResult.stream;
            if (is == null) {
                return null;
            }
            // The stream is closed before the throw so it is not left open. Example: a cached
            // response with contentLength 0 throws, while a network response with contentLength 0
            // is simply returned unreported.
            if (loadedFrom == BackgroundHandler.LoadedFrom.DISK && loadResult.contentLength == 0) {
                BitmapUtil.closeQuietly(is);
                throw new ContentLengthException("Received response with 0 content-length header.");
            }
            if (loadedFrom == BackgroundHandler.LoadedFrom.NETWORK && loadResult.contentLength > 0) {
                // report the downloaded byte count to the stats handler
                Handler handler = dispatcher.statsHandler;
                // Message code 4 carries the byte count as a Long. Zero or negative lengths are
                // skipped by the check above.
                handler.sendMessage(handler.obtainMessage(4, Long.valueOf(loadResult.contentLength)));
            }
            return new RequestHandlerResult(is, loadedFrom);
        }
    }

    @Override public boolean isNetworkConnected(boolean airplaneMode, NetworkInfo info) {
        // A null NetworkInfo counts as connected. The airplaneMode argument does not affect the
        // result.
        return info == null || info.isConnected();
    }

    @Override
    public int getRetryCount() {
        return 2;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
