package com.qualezo.lib;

/**
 * One scratch char buffer per thread, so text can be copied without allocating on each call and
 * without two threads sharing a buffer. A caller needing more room makes a larger array itself
 * (see {@link CharArrayPool#resizeCharArray}).
 */
public final class CharBufferThreadLocal extends ThreadLocal<char[]> {
    public static final int INITIAL_SIZE = 1024;

    @Override
    protected char[] initialValue() {
        return new char[INITIAL_SIZE];
    }
}
