/*
 * Abstract sink; subclasses accept length bytes of buffer starting at offset.
 */
package com.qualezo.lib;

public abstract class ByteOutput {
    public abstract void write(byte[] buffer, int offset, int length);

}
