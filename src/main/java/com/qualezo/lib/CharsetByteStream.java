/*
 * Byte buffer whose text form decodes the written bytes with the charset the holder supplies,
 * dropping one trailing carriage return.
 */
package com.qualezo.lib;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class CharsetByteStream extends ByteArrayOutputStream {
  public final CharsetHolder charsetProvider;

  public CharsetByteStream(CharsetHolder charsetProvider, int size) {
    super(size);
    this.charsetProvider = charsetProvider;
  }

  @Override
  public String toString() {
    int length;
    // The count > 0 check keeps an empty buffer from reading buf[-1]; e.g. bytes "ab\r" give
    // length 2, so the text is "ab".
    if (count > 0 && buf[count - 1] == '\r') {
      length = count - 1;
    } else {
      length = count;
    }
    try {
      return new String(buf, 0, length, CharsetHolder.getCharset(this.charsetProvider).name());
    } catch (UnsupportedEncodingException e) {
      // Only a charset name the runtime does not know lands here, and it is rethrown as an
      // unchecked error.
      throw new AssertionError(e);
    }
  }
}
