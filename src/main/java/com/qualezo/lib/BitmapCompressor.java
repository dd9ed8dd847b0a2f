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
