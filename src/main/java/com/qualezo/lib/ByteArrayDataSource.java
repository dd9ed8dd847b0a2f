/*
 * Exposes a byte array as a ThumbnailSource.
 */
package com.qualezo.lib;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayDataSource implements ThumbnailSource {
    public byte[] bytes;

    public ByteArrayDataSource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public InputStream openStream() {
        byte[] bytes = this.bytes;
        // A null array behaves as empty: it yields an EmptyInputStream here and a length of 0 from
        // getLength.
        return bytes == null ? new EmptyInputStream(0L) : new ByteArrayInputStream(bytes);
    }

    @Override
    public long getLength() {
        byte[] bytes = this.bytes;
        return bytes == null ? 0L : bytes.length;
    }
}
