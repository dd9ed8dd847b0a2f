/*
 * Walks an ImmutableBytes from index 0 up to its size, which is read once at construction.
 * nextByte returns each byte unboxed and next returns it boxed; removal is not supported.
 */
package com.qualezo.lib;

import java.util.NoSuchElementException;

/**
 * An iterator over all bytes in a {@code ByteSequence}.
 */
public final class ByteStringIterator implements ByteIterator {

  public final ImmutableBytes bytes;
  public int position;
  public final int size;

  public ByteStringIterator(ImmutableBytes bytes) {
    this.bytes = bytes;
    this.position = 0;
    this.size = bytes.size();
  }

  public final byte nextByte() {
    int i = this.position;
    // Reading past size throws here, before an out-of-range index can reach byteAt.
    if (i >= this.size) {
      throw new NoSuchElementException();
    }
    this.position = i + 1;
    return bytes.byteAt(i);
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public Byte next() {
    return nextByte();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
