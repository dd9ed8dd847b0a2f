package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one request on a worker thread for all actions waiting on it: picks the first
 * {@link ImageResult} that handles the URI, decodes the image (scaled down with a power-of-two
 * sample size when the request names a size, rotated by its EXIF angle), and hands itself back to
 * the loader's main-thread handler (message 8) to complete the actions.
 */
public final class ImageFetchJob implements Runnable {
    public final BackgroundHandler picasso;
    public final Request2 request;
    public final String key;
    public final List<Action2> actions = new ArrayList<>();
    public Bitmap result;
    public BackgroundHandler.LoadedFrom loadedFrom;
    public Exception exception;

    public ImageFetchJob(BackgroundHandler picasso, Action2 action, String key) {
        this.picasso = picasso;
        this.request = action.request;
        this.key = key;
        this.actions.add(action);
    }

    @Override
    public void run() {
        try {
            result = fetch();
        } catch (IOException | RuntimeException e) {
            exception = e;
        }
        List<ImageFetchJob> batch = new ArrayList<>(1);
        batch.add(this);
        BackgroundHandler.handler.sendMessage(BackgroundHandler.handler.obtainMessage(8, batch));
    }

    /** Loads and decodes the image; null when no source handles the request. */
    public Bitmap fetch() throws IOException {
        for (ImageResult source : picasso.requestHandlers) {
            if (!source.canHandle(request)) {
                continue;
            }
            ImageResult.RequestHandlerResult loaded = source.load(request, request.networkPolicy);
            if (loaded == null) {
                return null;
            }
            loadedFrom = loaded.loadedFrom;
            Bitmap bitmap = loaded.bitmap;
            if (bitmap == null) {
                try {
                    bitmap = decodeStream(loaded.stream, request);
                } finally {
                    BitmapUtil.closeQuietly(loaded.stream);
                }
            }
            if (bitmap != null && loaded.exifOrientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(loaded.exifOrientation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        }
        return null;
    }

    /** Decodes the whole stream, sampled down to about the requested size. */
    public static Bitmap decodeStream(InputStream stream, Request2 request) throws IOException {
        byte[] data = StreamUtil.readBytes(stream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.hasSize()) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight,
                    request.targetWidth, request.targetHeight);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The largest power of two by which the image can be divided and still cover the requested
     * size on each side that is asked for (a 0 side is not limited).
     */
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0 || (reqWidth <= 0 && reqHeight <= 0)) {
            return sample;
        }
        while ((reqWidth <= 0 || width / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
