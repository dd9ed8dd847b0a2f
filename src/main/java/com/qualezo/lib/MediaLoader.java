package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Loads one message's media for the full-screen gallery off the main thread: the first part, and
 * for a still image its bitmap scaled down to about the screen's size. The result goes back to
 * the callback on the main thread.
 */
public class MediaLoader implements ParamRunnable.Action<Long> {
    public final Callback callback;
    public final Size screenSize;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MediaLoader(Callback callback, Size screenSize) {
        this.callback = callback;
        this.screenSize = screenSize;
    }

    @Override
    public void run(Long messageId) {
        MediaPreview preview = new MediaPreview();
        preview.attachData = MessageDatabase.getInstance().getFirstPart(messageId);
        AttachmentData part = preview.attachData;
        if (part != null && part.isImage() && !part.isGif() && part.data != null) {
            preview.bitmap = decode(part.data, screenSize);
        }
        mainHandler.post(() -> callback.bindMessage(preview));
    }

    /** Decodes the image at the largest power-of-two reduction that still covers the size. */
    public static Bitmap decode(StreamSource source, Size size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!decodeInto(source, bounds)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size.width, size.height);
        InputStream in = source.openStream();
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /** 1, 2, 4... while the halved image still covers the target size. */
    public static int sampleSize(int width, int height, int targetWidth, int targetHeight) {
        int sample = 1;
        if (targetWidth <= 0 || targetHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        return sample;
    }

    static boolean decodeInto(StreamSource source, BitmapFactory.Options options) {
        InputStream in = source.openStream();
        if (in == null) {
            return false;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
            return true;
        } finally {
            closeQuietly(in);
        }
    }

    static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (Exception ignored) {
        }
    }

    public interface Callback {
        /** The loaded media; the part is null when the message has none. */
        void bindMessage(MediaPreview message);
    }
}
