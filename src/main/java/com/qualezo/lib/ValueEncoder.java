package com.qualezo.lib;

import java.nio.charset.Charset;

/**
 * Encodes a value given as bytes into its text form, as bytes.
 */
public interface ValueEncoder {
    byte[] encode(byte[] data);

    /** The encoded form of the data as an ASCII string. */
    default String encodeToString(byte[] data) {
        return new String(encode(data), Charset.forName("US-ASCII"));
    }
}
