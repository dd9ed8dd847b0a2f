package com.qualezo.lib.ui.common.gif;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The bytes of one GIF, read whole from a stream, with a read position. A null stream or one that
 * fails to read gives the bytes read so far (possibly none); the decoder then reports the data as
 * invalid. Reads past the end return 0 and set {@link #overrun}.
 */
public class GifExtracterReaderImpl {
    public final byte[] data;
    public int position;
    /** Set once a read went past the end of the data. */
    public boolean overrun;

    public GifExtracterReaderImpl(InputStream in) {
        this.data = readAll(in);
    }

    public GifExtracterReaderImpl(byte[] data) {
        this.data = data;
    }

    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        byte[] buffer = new byte[16384];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // keep what was read; a truncated GIF still shows its complete frames
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }

    public final int length() {
        return data.length;
    }

    public final int remaining() {
        return data.length - position;
    }

    /** The next byte as 0..255. */
    public final int readByte() {
        if (position >= data.length) {
            overrun = true;
            return 0;
        }
        return data[position++] & 0xFF;
    }

    /** The next two bytes as a little-endian unsigned value. */
    public final int readShort() {
        int low = readByte();
        return low | (readByte() << 8);
    }

    /** Copies up to {@code count} bytes into {@code out}; returns how many were copied. */
    public final int read(byte[] out, int offset, int count) {
        int n = Math.min(count, remaining());
        if (n < count) {
            overrun = true;
        }
        if (n > 0) {
            System.arraycopy(data, position, out, offset, n);
            position += n;
        }
        return Math.max(n, 0);
    }

    public final void skip(int count) {
        position += count;
        if (position > data.length) {
            overrun = true;
            position = data.length;
        }
    }

    /** Skips a chain of data sub-blocks up to and including the zero-length terminator. */
    public final void skipSubBlocks() {
        int size;
        do {
            size = readByte();
            skip(size);
        } while (size > 0 && !overrun);
    }

    public final void seek(int position) {
        this.position = position;
        overrun = false;
    }
}
