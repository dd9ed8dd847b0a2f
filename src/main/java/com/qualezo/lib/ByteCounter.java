package com.qualezo.lib;

import java.io.OutputStream;

/**
 * An output stream that keeps no bytes, only counts them: the size of data written to it.
 */
public class ByteCounter extends OutputStream {
    public int size;

    @Override
    public void write(int b) {
        size++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        if (off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        size += len;
    }
}
