package com.qualezo.lib;

import java.nio.ByteBuffer;

public final class Utf8Processor extends Utf8Encoder {

  /**
   * Returns 0 when [offset, limit) is well-formed UTF-8 and -1 when it is malformed. Otherwise it
   * returns a state for a sequence cut off at limit.
   */
  @Override
  public final int encodePartial(int utf8MaskLower, byte[] array, int offset, int limit) {
    // Look for non-ASCII.
    int index = offset;
    // ASCII fast path: a negative signed byte marks the first non-ASCII byte.
    while (index < limit && array[index] >= 0) {
      index++;
    }
    if (index >= limit) {
      return 0;
    }
    while (index < limit) {
      byte b;
      int i = index + 1;
      if ((b = array[index]) < 0) {
        if (b < (byte) 0xE0) {
          // One byte remains.
          if (i >= limit) {
            // A lone lead byte at the end is returned as the state itself, which is negative.
            return b;
          }
          // 2-byte scenarios.
          if (b < (byte) 0xC2 /* overlong */ || array[i] > (byte) 0xBF) {
            return -1;
          }
          i++;
        } else if (b < (byte) 0xF0) {
          // Two bytes remain.
          if (i >= limit - 1) {
            // A 3-byte sequence with fewer than two bytes after the lead is reported as
            // incomplete.
            return Utf8Util.incompleteSequenceState(array, i, limit);
          }
          byte b2 = array[i];
          // 3-byte scenarios.
          if (b2 > (byte) 0xBF
                  || (b == (byte) 0xE0 && b2 < (byte) 0xA0 /* overlong */)
                  // Check for illegal surrogate codepoints.
                  || (b == (byte) 0xED && b2 >= (byte) 0xA0)
                  || array[i + 1] > (byte) 0xBF) {
            return -1;
          }
          i += 2;
        } else {
          // Three bytes remain.
          if (i >= limit - 2) {
            return Utf8Util.incompleteSequenceState(array, i, limit);
          }
          // Example for the plane check: for lead 0xF0, b << 28 wraps to 0. b2 = 0x90 gives 0 and
          // passes; b2 = 0x8F gives -1 and fails.
          byte b2 = array[i];
          // 4-byte scenarios.
          if (b2 > (byte) 0xBF
                  // Check that 1 <= plane <= 16.
                  || (((b << 28) + (b2 + 0x70)) >> 30) != 0
                  || array[i + 1] > (byte) 0xBF
                  || array[i + 2] > (byte) 0xBF) {
            return -1;
          }
          i += 3;
        }
      }
      index = i;
    }
    return 0;
  }

  @Override
  public final int encodeToArray(CharSequence sequence, byte[] bytes, int offset, int length) {
    int stringLength = sequence.length();
    int i;
    int limit = offset + length;

    // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
    for (i = 0; i < stringLength && i + offset < limit; i++) {
      char c = sequence.charAt(i);
      if (c >= 0x80) {
        break;
      }
      bytes[offset + i] = (byte) c;
    }
    if (i == stringLength) {
      // We reached the end without having to encode anything.
      return offset + stringLength;
    }

    int j = offset + i;
    for (; i < stringLength; i++) {
      char c = sequence.charAt(i);
      // Every branch also checks that enough bytes remain before limit.
      if (c < 0x80 && j < limit) {
        bytes[j++] = (byte) c;
      } else if (c < 0x800 && j <= limit - 2) { // 11 bits, two UTF-8 bytes
        // Example: c = 0xE9 gives 0x3C3, which truncates to 0xC3, then 0xA9.
        bytes[j++] = (byte) ((0xF << 6) | (c >>> 6));
        bytes[j++] = (byte) (0x80 | (0x3F & c));
      } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)
              && j <= limit - 3) { // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
        // 0x1E0 truncates to the 0xE0 lead, and c >>> 12 fills its low four bits.
        bytes[j++] = (byte) ((0xF << 5) | (c >>> 12));
        bytes[j++] = (byte) (0x80 | (0x3F & (c >>> 6)));
        bytes[j++] = (byte) (0x80 | (0x3F & c));
      } else if (j <= limit - 4) {
        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits, four UTF-8
        // bytes
        final char low;
        if (i + 1 == sequence.length()
                || !Character.isSurrogatePair(c, (low = sequence.charAt(++i)))) {
          throw new SurrogatePairException(i - 1, stringLength);
        }
        int codePoint = Character.toCodePoint(c, low);
        bytes[j++] = (byte) ((0xF << 4) | (codePoint >>> 18));
        bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 12)));
        bytes[j++] = (byte) (0x80 | (0x3F & (codePoint >>> 6)));
        bytes[j++] = (byte) (0x80 | (0x3F & codePoint));
      } else {
        // If we are surrogates and we're not a surrogate pair, always throw a
        // SurrogatePairException instead of an ArrayIndexOutOfBoundsException.
        if ((Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE)
                && (i + 1 == sequence.length()
                || !Character.isSurrogatePair(c, sequence.charAt(i + 1)))) {
          throw new SurrogatePairException(i, stringLength);
        }
        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + j);
      }
    }
    return j;
  }

  @Override
  public final void encodeToBuffer(CharSequence in, ByteBuffer out) {
    Utf8Encoder.encodeUtf8(in, out);
  }
}
