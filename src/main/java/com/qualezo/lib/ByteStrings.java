package com.qualezo.lib;

import java.nio.charset.Charset;

/**
 * Shared helpers of the lite message runtime's byte strings and lists: the empty array, the
 * UTF-8 charset, null checks, and the hashes that keep byte content and long values hashing
 * alike wherever they are stored.
 */
public final class ByteStrings {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private ByteStrings() {
    }

    /** Returns the value; a null value throws NullPointerException. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Continues the hash h over length bytes from offset: h = 31 * h + b for each byte. A byte
     * string starts h at its size.
     */
    public static int hash(int h, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            h = h * 31 + bytes[i];
        }
        return h;
    }

    /** The content hash of a whole array, the same a byte string of these bytes has; never 0. */
    public static int hashBytes(byte[] bytes) {
        int h = hash(bytes.length, bytes, 0, bytes.length);
        return h == 0 ? 1 : h;
    }

    /** The hash of a long as {@link Long#hashCode()} gives it. */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }
}
