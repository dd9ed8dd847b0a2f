package com.qualezo.lib;

import java.io.InputStream;

/**
 * A stream with nothing to read that still reports a declared length, for sources that have no
 * data (yet). Every read is at end of stream.
 */
public class EmptyInputStream extends InputStream {
    public final long length;

    public EmptyInputStream(long length) {
        this.length = length;
    }

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (offset < 0 || count < 0 || count > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        }
        return count == 0 ? 0 : -1;
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public long skip(long n) {
        return 0;
    }
}
