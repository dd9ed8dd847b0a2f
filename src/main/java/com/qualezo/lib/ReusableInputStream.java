/*
 * Buffered stream that keeps one preallocated buffer and can be pointed at a new source by reset,
 * so reads from many streams can share one allocation.
 */
package com.qualezo.lib;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReusableInputStream extends BufferedInputStream {
  public byte[] buffer;

  public ReusableInputStream(int bufferSize) {
    // The wrapped stream and 1-byte buffer are only placeholders; reset supplies the real ones.
    super(null, 1);
    buffer = new byte[bufferSize];
  }

  public InputStream reset(InputStream inputStream) {
    // All read and mark state is cleared, so nothing buffered from the last source can leak into
    // the new one.
    buf = buffer;
    in = inputStream;
    count = 0;
    marklimit = 0;
    markpos = -1;
    pos = 0;
    return in;
  }

  @Override
  public void close() throws IOException {
    if (buf != null && buf.length != 16384) {
      int bufsize = buf.length;
    }
    super.close();
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this);
  }
}
