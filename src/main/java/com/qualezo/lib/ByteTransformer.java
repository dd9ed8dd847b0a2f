/*
 * Maps the data slice at offset, spanning length bytes, to a byte array.
 */
package com.qualezo.lib;

public interface ByteTransformer {
    byte[] transform(byte[] data, int offset, int length);
}
