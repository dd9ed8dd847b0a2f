/*
 * Wraps Android bitmap creation, decoding and scaling so that an OutOfMemoryError is logged and
 * turned into a null result instead of propagating. Most methods also mark a Tracer section.
 * decodeStream shares one 16 KiB temp buffer and one default options object across callers, and
 * guards them with a lock on bufferPool. resizeBitmap and scaleBitmapTo draw through a scale
 * matrix into a new ARGB_8888 bitmap, while copyBitmapToSize copies pixels without scaling.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;

public class BitmapUtils {
    /**
     * Shared by all decodeStream calls. Its monitor also serializes access to tempStorage and
     * decodeOptions.
     */
    public static final ReusableInputStream bufferPool = new ReusableInputStream(16 * 1024);
    public static final byte[] tempStorage = new byte[16 * 1024];
    /**
     * Default options for decodeStream when the caller passes none. Its toString shows only
     * inSampleSize in the out-of-memory log.
     */
    public static final DecodeOptions decodeOptions = new DecodeOptions();

    static {
        decodeOptions.inTempStorage = tempStorage;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Tracer.instance.begin("BmFactory.createBitmap");
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError oom) {
            // The trailing %s receives the error itself, so its text is appended right after the
            // config.
            Logger3.error("Txtr:bmf", "%s: out of memory creating bitmap with size %d x %d with config %s%s", BitmapUtils.class, width, height, config, oom);
        }
        return result;
    }

    public static Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
        // A null source returns null before any dimensions are read.
        if (source == null) {
            return null;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();

        // Passes the source's own size as the source dimensions, so the whole bitmap is drawn into
        // a new bitmap of exactly maxWidth by maxHeight.
        return scaleBitmapTo(source, srcWidth, srcHeight, maxWidth, maxHeight);
    }

    public static Bitmap decodeByteArray(byte[] data) {
        Bitmap result = null;

        // Null data returns null without tracing or decoding.
        if (data != null) {
            // Null options make BitmapFactory use its own defaults.
            BitmapFactory.Options options = null;

            Tracer.instance.begin("BmFactory.decodeByteArray");
            try {
                result = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError oom) {
                Logger3.error("Txtr:bmf", "%s: out of memory reading bitmap of length %d with options %s%s", BitmapUtils.class, data.length, options, oom);
            }
        }

        return result;
    }

    public static Bitmap decodeFile(String fileName, BitmapFactory.Options options) {
        Tracer.instance.begin("BmFactory.decodeFile");
        Bitmap result = null;
        try {
            result = BitmapFactory.decodeFile(fileName, options);
        } catch (OutOfMemoryError oom) {
            Logger3.error("Txtr:bmf", "%s: out of memory decoding file %s with options %s%s", BitmapUtils.class, fileName, options, oom);
            result = null;
        }
        return result;
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
        Bitmap result = null;

        if (is != null) {
            Tracer.instance.begin("BmFactory.decodeStream");
            synchronized (bufferPool) {
                // Callers that pass null share decodeOptions. Callers with their own options but
                // no temp storage borrow tempStorage for this one decode.
                if (options == null) {
                    options = decodeOptions;
                } else if (options.inTempStorage == null) {
                    options.inTempStorage = tempStorage;
                }

                try {
                    bufferPool.reset(is);
                    result = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError oom) {
                    Logger3.error("Txtr:bmf", "%s: out of memory reading bitmap with options %s%s", BitmapUtils.class, options, oom);
                    result = null;
                } finally {
                    CommonUtils2.closeQuietly(bufferPool);
                    // The borrowed buffer is detached again, so the caller's options do not keep
                    // the shared array after the lock is released. The shared decodeOptions, and
                    // options that already had their own buffer, are left untouched.
                    if (options != decodeOptions && options.inTempStorage == tempStorage) {
                        options.inTempStorage = null;
                    }
                }
            }
        }

        return result;
    }

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean isBilinear) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(source, x, y, width, height, matrix, isBilinear);
            // Bitmap.createBitmap can return the source itself when nothing changes, so only a
            // newly created bitmap is traced.
            if (result != source) {
                Tracer.instance.begin("BmFactory.createBitmap");
            }
        } catch (OutOfMemoryError oom) {
            Logger3.error("Txtr:bmf", "%s: out of memory creating bitmap from bitmap %s with matrix %s%s", BitmapUtils.class, source, matrix, oom);
            result = null;
        }
        return result;
    }

    public static Bitmap transformBitmap(Bitmap source, Matrix matrix) {
        return cropBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap copyBitmapToSize(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }

        Bitmap result = createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (result == null) {
            return null;
        }

        Canvas canvas = new Canvas(result);
        // Source and destination rects are the same, so the top-left width-by-height region is
        // copied 1:1. A smaller source leaves the rest of the result undrawn, and a larger one is
        // cut off.
        Rect src = new Rect(0, 0, width, height);
        canvas.drawBitmap(source, src, src, null);

        return result;
    }

    /**
     * @param source Source Bitmap
     * @param dpWidth  Desired width
     * @param dpHeight Desired height
     * @return the bitmap scaled to the desired size, or null
     */
    public static Bitmap scaleBitmapTo(Bitmap source, int srcWidth, int srcHeight, int dpWidth, int dpHeight) {
        if (source == null) {
            return null;
        }

        Bitmap result = createBitmap(dpWidth , dpHeight, Bitmap.Config.ARGB_8888);

        if (result == null) {
            return null;
        }

        Canvas canvas = new Canvas(result);
        // Filtering and dithering smooth the scaled pixels.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        // DensityUtil.getScaleMatrix derives the transform from the given source size and the new
        // bitmap's actual size.
        Matrix scaleMatrix = DensityUtil.getScaleMatrix(srcWidth, srcHeight, result.getWidth(), result.getHeight());
        canvas.drawBitmap(source, scaleMatrix, paint);

        return result;
    }

    /**
     * Options subclass whose toString appears when the shared decode options are formatted into
     * out-of-memory log messages.
     */
    public static class DecodeOptions extends BitmapFactory.Options {
        @Override public String toString() {
            StringBuilder builder = new StringBuilder();
            Helpers.appendPrefix(this, builder, "[inSampleSize=");
            return Helpers.appendAndToString(builder, inSampleSize, "]");
        }
    }
}
