/*
 * Abstract destination that takes a slice of a byte array, given by offset and length.
 */
package com.qualezo.lib;

public abstract class ByteSink
{
  public abstract void write(byte[] bytes, int offset, int length);
}
