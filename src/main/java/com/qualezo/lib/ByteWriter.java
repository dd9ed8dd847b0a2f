/*
 * Abstract sink that takes a slice of a byte array and may fail with a write exception.
 */
package com.qualezo.lib;

public abstract class ByteWriter {

    public abstract void write(byte[] data, int offset, int count) throws CodedOutput3.WriteException;

}
