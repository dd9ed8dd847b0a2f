package com.qualezo.lib;

/**
 * Turns bytes into their encoded form, as bytes (for example Base64 text in ASCII).
 */
public interface BytesEncoder {
    byte[] encode(byte[] data);
}
