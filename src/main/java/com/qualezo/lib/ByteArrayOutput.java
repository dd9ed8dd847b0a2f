/*
 * Allocates a byte array of the given size and a CodedOutput3 created over that array, so encoded
 * bytes land in buffer.
 */
package com.qualezo.lib;

public final class ByteArrayOutput {
    public final byte[] buffer;
    public final CodedOutput3 output;

    public ByteArrayOutput(int size, ConstructorMarker options) {
        this.buffer = new byte[size];
        this.output = CodedOutput3.newInstance(this.buffer);
    }
}
