/*
 * Tracks a read position inside a slice of a byte array and narrows the readable end when a nested
 * size limit is pushed. The constructor sets the start, position and end from the offset and
 * length. pushLimit turns a relative size into an absolute limit, hides bytes past it by shrinking
 * bufferEnd, and returns the previous limit. Static helpers reverse zigzag encoding of signed
 * integers.
 */
package com.qualezo.lib;

public final class CodedInputReader {
  public int bufferPos;
  public int bufferSizeAfterLimit;
  public int currentLimit = Integer.MAX_VALUE;
  public int bufferEnd;
  public int bufferStart;

  public CodedInputReader(byte[] buffer, int off, int len, boolean immutable, ReaderMarker marker) {
    bufferEnd = off + len;
    bufferStart = off;
    bufferPos = bufferStart;
  }

  public final int pushLimit(int byteLimit) throws ProtocolParseException2 {
    if (byteLimit < 0) {
      throw new ProtocolParseException2("CodedInputStream encountered an embedded string or message"
                                             + " which claimed to have negative size.");
    }
    // Converts the relative size to an offset from bufferStart; for example size 5 at position 3
    // past the start gives limit 8, which must not exceed the current limit.
    byteLimit += (bufferPos - bufferStart);
    final int oldLimit = currentLimit;
    if (byteLimit > oldLimit) {
      throw ProtocolParseException2.truncatedInputError();
    }
    currentLimit = byteLimit;

    // Restores any bytes hidden by an earlier limit before trimming the end to the new one, so
    // bufferEnd - bufferStart never ends up larger than byteLimit.
    bufferEnd += bufferSizeAfterLimit;
    final int bufferEndAfterLimit = bufferEnd;


    if (bufferEndAfterLimit - bufferStart > byteLimit) {
    bufferSizeAfterLimit = bufferEndAfterLimit - bufferStart - byteLimit;
    bufferEnd -= bufferSizeAfterLimit;
	  } else {
		  bufferSizeAfterLimit = 0;
	  }

    return oldLimit;
  }

  /**
   * Maps zigzag values back to signed ones: 0 gives 0, 1 gives -1, 2 gives 1, 3 gives -2.
   */
  public static long decodeZigZag64(final long n) {
    return (n >>> 1) ^ -(n & 1);
  }

  public static int decodeZigZag32(final int n) {
    return (n >>> 1) ^ -(n & 1);
  }
}
