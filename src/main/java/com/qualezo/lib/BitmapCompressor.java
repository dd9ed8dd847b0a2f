package com.qualezo.lib;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class BitmapCompressor {
    public int maxHeight;

    public int maxWidth;

    public int sizeLimit;

    public BitmapCompressor(int sizeLimit, int maxWidth, int maxHeight) {
        this.sizeLimit = sizeLimit;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Compresses into a byte counter to learn the encoded size without keeping the bytes. Returns
     * -1 if compression fails.
     */
    public final int measureSize(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        ByteCounter byteCounter = new ByteCounter();
        if (!compressBitmap(bitmap, byteCounter, compressFormat)) {
            return -1;
        }
        return byteCounter.size;
    }

    /**
     * Writes the image of source to outputStream in compressFormat, fitted within maxWidth by
     * maxHeight and then scaled down until it measures within sizeLimit (e.g. 1,200,000 bytes at a
     * limit of 300,000 scales each side by about 0.45). False when it does not decode or encode.
     */
    public final boolean compress(StreamSource source, OutputStream outputStream, Bitmap.CompressFormat compressFormat) {
        Bitmap bitmap = DensityUtil.decodeBitmap(source, new Size(maxWidth, maxHeight));
        if (bitmap == null) {
            return false;
        }
        int size;
        while ((size = measureSize(bitmap, compressFormat)) > sizeLimit && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // The encoded size goes roughly with the pixel count, so each side shrinks by the
            // square root of the ratio, and by at least a tenth.
            float factor = Math.min(0.9f, (float) Math.sqrt((double) sizeLimit / size));
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * factor)),
                    Math.max(1, (int) (bitmap.getHeight() * factor)), true);
            bitmap.recycle();
            bitmap = smaller;
        }
        return size != -1 && compressBitmap(bitmap, outputStream, compressFormat);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilders.appendPrefix(this, stringBuilder, "[sizeLimit=");
        return StringBuilders.appendAndBuild(stringBuilder, sizeLimit, "]");
    }

    public final boolean compressBitmap(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat compressFormat) {
        // Quality is fixed at 90. Lossless formats such as PNG ignore it.
        boolean compress = bitmap.compress(compressFormat, 90, outputStream);
        if (!compress) {
            // The new Exception records the caller's stack in the log. The failure is reported
            // only through the false return.
            Logger2.log("Txtr:csl", "%s: compress(%s, %s) returned false%s", this, bitmap, outputStream, new Exception());
        }
        return compress;
    }
}
