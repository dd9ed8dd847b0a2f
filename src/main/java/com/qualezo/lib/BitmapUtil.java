package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Helpers of the image loader: bitmap sizes and decoding, logging, and the executor's policy for
 * tasks it can not take.
 */
public final class BitmapUtil {
    public static final String TAG = "ImageLoader";

    private BitmapUtil() {
    }

    /** Bytes used by the bitmap's pixels. */
    public static int getByteCount(Bitmap bitmap) {
        int size = bitmap.getByteCount();
        if (size < 0) {
            throw new IllegalStateException("Negative size: " + bitmap);
        }
        return size;
    }

    /** Decodes an encoded image; null for null or empty input or data that is no image. */
    public static Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing more to do with a stream that fails to close
        }
    }

    /**
     * Keeps the looper's thread from holding on to the last message it handled: posts an empty
     * message every second, so the previous one (and what it references) can be collected.
     */
    public static void flushLooper(Looper looper) {
        Handler handler = new Handler(looper) {
            @Override
            public void handleMessage(android.os.Message msg) {
                sendMessageDelayed(obtainMessage(), 1000);
            }
        };
        handler.sendMessageDelayed(handler.obtainMessage(), 1000);
    }

    /** Logs one line "thread verb id extras". */
    public static void log(String owner, String verb, String id, String extras) {
        Log.d(TAG, String.format("%1$-11s %2$-12s %3$s %4$s", owner, verb, id, extras));
    }

    /** Refuses a task the executor can not take, naming the executor's state. */
    public static final class RejectPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            throw new RejectedExecutionException("Task " + task + " rejected from " + executor);
        }
    }
}
