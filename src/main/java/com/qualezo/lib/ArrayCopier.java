package com.qualezo.lib;

import java.util.Arrays;

/**
 * A byte sequence transformer that returns a copy of its input.
 */
public final class ArrayCopier implements ByteTransformer {

  public ArrayCopier(ByteSequenceIterator unused) {}

  @Override
  public final byte[] transform(byte[] buffer, int index, int length) {
    // Returns a new array, so later writes to buffer do not show in the result.
    return Arrays.copyOfRange(buffer, index, index + length);
  }
}
