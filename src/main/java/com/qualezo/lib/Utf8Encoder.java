/*
 * UTF-8 support: abstract encode and partial-decode hooks, validity checks built on them, and a
 * static encoder that writes into a ByteBuffer. The validity checks treat a result of 0 from
 * encodePartial, started in state 0, as complete well-formed input. The static encoder writes with
 * absolute puts and moves the buffer position only after every character fits.
 */
package com.qualezo.lib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class Utf8Encoder {
    public abstract void encodeToBuffer(CharSequence in, ByteBuffer quotedBuffer);


    public abstract int encodePartial(int state, byte[] bytes, int index, int limit);

    public abstract int encodeToArray(CharSequence in, byte[] out, int offset, int length);

    public final boolean isValidBytes(byte[] bytes, int position, int limit) {
        return encodePartial(0, bytes, position, limit) == 0;
    }

    /**
     * Writes the characters as UTF-8 into the buffer, starting at its current position.
     */
    public static void encodeUtf8(CharSequence in, ByteBuffer out) {
        // The first loop is an ASCII fast path. A string that is all ASCII is written byte for
        // byte, and the method returns right after setting the position.
        int slen = in.length();
        int index = 0;
        int start = out.position();
        try {
            while (index < slen) {
                char c = in.charAt(index);
                if (c >= 128) {
                    break;
                }
                out.put(start + index, (byte) c);
                index++;
            }
            if (index == slen) {
                ((Buffer) out).position(start + index);
                return;
            }
            // From here start is the absolute write position and no longer the base offset.
            start += index;
            while (index < slen) {
                char c = in.charAt(index);
                if (c < 128) {
                    out.put(start, (byte) c);
                } else if (c < 2048) {
                    out.put(start++, (byte) ((c >>> 6) | 192));
                    out.put(start, (byte) ((c & 63) | 128));
                } else if (c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c) {
                    out.put(start++, (byte) ((c >>> 12) | 224));
                    out.put(start++, (byte) (((c >>> 6) & 63) | 128));
                    out.put(start, (byte) ((c & 63) | 128));
                } else {
                    char low;
                    // A surrogate must be a high one followed by a low one; a lone or reversed
                    // surrogate throws UnpairedSurrogateException. On success index already points
                    // at the low half, so the loop's index++ moves past the pair.
                    if (index + 1 == slen || !Character.isSurrogatePair(c, low = in.charAt(++index))) {
                        throw new UnpairedSurrogateException(index, slen);
                    }
                    // Four bytes for supplementary code points; for example U+1F600 gives 0xF0,
                    // 0x9F, 0x98, 0x80.
                    int codePoint = Character.toCodePoint(c, low);
                    out.put(start++, (byte) ((codePoint >>> 18) | 240));
                    out.put(start++, (byte) (((codePoint >>> 12) & 63) | 128));
                    out.put(start++, (byte) (((codePoint >>> 6) & 63) | 128));
                    out.put(start, (byte) ((codePoint & 63) | 128));
                }
                // Each branch writes its last byte at start without advancing, so start moves
                // forward here once per character.
                index++;
                start++;
            }
            ((Buffer) out).position(start);
        } catch (IndexOutOfBoundsException e) {
            // A full buffer is reported as ArrayIndexOutOfBoundsException. Its position is left
            // where it was before the call, though some bytes may already be written past it.
            int position = out.position();
            int failedIndex = Math.max(index, (start - out.position()) + 1) + position;
            char c = in.charAt(index);
            throw new ArrayIndexOutOfBoundsException(new StringBuilder(37).append("Failed writing ").append(c).append(" at index ").append(failedIndex).toString());
        }
    }

    /** True when bytes [index, limit) are complete, well-formed UTF-8. */
    public final boolean isValidUtf8(byte[] bytes, int index, int limit) {
        return encodePartial(0, bytes, index, limit) == 0;
    }
}
