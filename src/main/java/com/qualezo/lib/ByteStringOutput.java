package com.qualezo.lib;

import java.util.Arrays;

/**
 * The growing sink {@link ImmutableBytes#newOutput(int)} hands out: it keeps every slice written
 * to it, in order, and {@link #toByteString()} turns what it holds into an immutable byte string.
 */
public final class ByteStringOutput extends ByteOutput {
    public byte[] buffer;
    public int count;

    /** initialCapacity is only the first buffer size; the buffer grows as needed. */
    public ByteStringOutput(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Buffer size < 0");
        }
        this.buffer = new byte[initialCapacity];
    }

    @Override
    public synchronized void write(byte[] data, int offset, int length) {
        if (count + length > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + length));
        }
        System.arraycopy(data, offset, buffer, count, length);
        count += length;
    }

    public synchronized int size() {
        return count;
    }

    /** A byte string of everything written so far; later writes do not change it. */
    public synchronized ImmutableBytes toByteString() {
        return ImmutableBytes.copyFrom(buffer, 0, count);
    }
}
