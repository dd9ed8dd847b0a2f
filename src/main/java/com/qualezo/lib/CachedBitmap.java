package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A reusable ARGB bitmap buffer for rendering one emoji. getBitmap hands out the buffer cleared
 * and sized as asked; the buffer is only reallocated when it is too small.
 */
public class CachedBitmap {
    public Bitmap bitmap;
    /** Width and height of the image currently held. */
    public final Size size = new Size();

    /**
     * Returns a cleared bitmap of exactly width by height, or null when it cannot be allocated.
     */
    public Bitmap getBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                bitmap = null;
                size.width = 0;
                size.height = 0;
                return null;
            }
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        size.width = width;
        size.height = height;
        return bitmap;
    }

    /**
     * The pixels of the current image, row by row; empty when nothing is rendered.
     */
    public int[] getPixels() {
        if (bitmap == null || size.width == 0 || size.height == 0) {
            return new int[0];
        }
        int[] pixels = new int[size.width * size.height];
        bitmap.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        return pixels;
    }

    /**
     * True when both hold images of the same size with the same pixels.
     */
    public boolean sameAs(CachedBitmap other) {
        if (other == null || other.size.width != size.width || other.size.height != size.height) {
            return false;
        }
        if (bitmap == null || other.bitmap == null) {
            return bitmap == other.bitmap;
        }
        return java.util.Arrays.equals(getPixels(), other.getPixels());
    }
}
