/*
 * Checks and writes UTF-8 in Java's signed bytes, where continuation bytes 0x80–0xBF appear as
 * -128 to -65. validate sorts each lead byte into the two-, three- or four-byte class, checks the
 * bytes that follow, and gives tails cut short to Utf82.partialIsValidUtf8. validate never reads
 * its state argument and always starts fresh at index. encode copies a CharSequence into a bounded
 * byte range and joins surrogate pairs into four-byte sequences.
 */
package com.qualezo.lib;

public final class Utf8Coder extends Utf8Validator {
    // Returns 0 when the bytes are well-formed UTF-8, -1 when malformed, or a partial state for a truncated tail
    @Override
    public final int validate(int state, byte[] bytes, int index, int limit) {
        // Skip the leading ASCII run
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int next = index + 1;
            byte b = bytes[index];
            if (b < 0) {
                // Bytes from -128 to -33 land here: two-byte leads 0xC0–0xDF, plus stray
                // continuation bytes.
                if (b < -32) {
                    if (next >= limit) {
                        // The lone byte itself is returned as the partial state; because it is at
                        // most -33, it never equals -1 or 0.
                        return b;
                    }
                    // Below -62 (0xC2) means a stray continuation byte or an overlong 0xC0/0xC1
                    // lead, and a second byte above -65 is no continuation byte.
                    if (b < -62 || bytes[next] > -65) {
                        return -1;
                    }
                    next++;
                } else if (b < -16) {
                    // Three-byte leads need two more bytes; if fewer remain, the partial check
                    // decides the result.
                    if (next >= limit - 1) {
                        return Utf82.partialIsValidUtf8(bytes, next, limit);
                    }
                    byte second = bytes[next++];
                    // After 0xE0 (-32), a second byte below 0xA0 (-96) is overlong, and after 0xED
                    // (-19), one at 0xA0 or above would encode a surrogate.
                    if (second > -65 || ((b == -32 && second < -96) || (b == -19 && second >= -96))) {
                        return -1;
                    }
                    if (bytes[next++] > -65) {
                        return -1;
                    }
                } else if (next >= limit - 2) {
                    // Four-byte leads need three more bytes; if fewer remain, the partial check
                    // decides.
                    return Utf82.partialIsValidUtf8(bytes, next, limit);
                } else {
                    int second = bytes[next++];
                    // The shift gives zero only for leads 0xF0–0xF4 with a second byte that keeps
                    // the code point in U+10000–U+10FFFF, e.g. 0xF4 (-12) gives 0x40000000, and
                    // adding second + 112 stays below 2^30 only when second is below 0x90 (-112).
                    if (second > -65 || (((second + 112) + (b << 28)) >> 30) != 0) {
                        return -1;
                    }
                    if (bytes[next++] > -65) {
                        return -1;
                    }
                    if (bytes[next++] > -65) {
                        return -1;
                    }
                }
            }
            index = next;
        }
        return 0;
    }

    // Writes the sequence as UTF-8 into bytes starting at offset and returns the position after the last byte written
    @Override
    public final int encode(CharSequence sequence, byte[] bytes, int offset, int length) {
        int pos;
        char c;
        int charCount = sequence.length();
        int limit = offset + length;
        int index = 0;
        // Fast path that writes one byte per char while chars stay below 128 and room remains.
        while (index < charCount && (pos = index + offset) < limit && (c = sequence.charAt(index)) < 128) {
            bytes[pos] = (byte) c;
            index++;
        }
        // Every char fit as ASCII, so the end position is offset plus the char count.
        if (index == charCount) {
            return offset + charCount;
        }
        pos = index + offset;
        for (; index < charCount; index++) {
            char ch = sequence.charAt(index);
            // Each branch checks room for its whole sequence, so a char that would overrun limit
            // falls through to the error checks below.
            if (ch < 128 && pos < limit) {
                bytes[pos++] = (byte) ch;
            } else if (ch < 2048 && pos <= limit - 2) {
                // Two-byte form: 960 (0x3C0) cast to byte leaves the 0xC0 lead bits, and '?' is
                // 63, the six-bit mask, e.g. é (0xE9) becomes 0xC3 0xA9.
                bytes[pos++] = (byte) ((ch >>> 6) | 960);
                bytes[pos++] = (byte) ((ch & '?') | 128);
            } else if ((ch >= Character.MIN_SURROGATE && Character.MAX_SURROGATE >= ch) || pos > limit - 3) {
                // With four bytes free, a valid high-low pair becomes one four-byte code point and
                // both chars are used up; otherwise MalformedInputException is thrown.
                if (pos <= limit - 4) {
                    int nextIndex = index + 1;
                    if (nextIndex != sequence.length()) {
                        char low = sequence.charAt(nextIndex);
                        if (Character.isSurrogatePair(ch, low)) {
                            int codePoint = Character.toCodePoint(ch, low);
                            bytes[pos++] = (byte) ((codePoint >>> 18) | 240);
                            bytes[pos++] = (byte) ((63 & (codePoint >>> 12)) | 128);
                            bytes[pos++] = (byte) ((63 & (codePoint >>> 6)) | 128);
                            bytes[pos++] = (byte) ((codePoint & 63) | 128);
                            index = nextIndex;
                            continue;
                        }
                        index = nextIndex;
                    }
                    throw new MalformedInputException(index - 1, charCount);
                } else if (Character.MIN_SURROGATE > ch || ch > Character.MAX_SURROGATE || (index + 1 != sequence.length() && Character.isSurrogatePair(ch, sequence.charAt(index + 1)))) {
                    StringBuilder sb = new StringBuilder(37);
                    sb.append("Failed writing ");
                    sb.append(ch);
                    sb.append(" at index ");
                    sb.append(pos);
                    throw new ArrayIndexOutOfBoundsException(sb.toString());
                } else {
                    throw new MalformedInputException(index, charCount);
                }
            } else {
                // Three-byte form: 480 (0x1E0) leaves the 0xE0 lead bits, e.g. € (0x20AC) becomes
                // 0xE2 0x82 0xAC.
                bytes[pos++] = (byte) ((ch >>> 12) | 480);
                bytes[pos++] = (byte) ((63 & (ch >>> 6)) | 128);
                bytes[pos++] = (byte) ((ch & '?') | 128);
            }
        }
        return pos;
    }
}
