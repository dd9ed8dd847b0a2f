/*
 * UTF-8 helpers for length counting, validation and encoding into arrays or ByteBuffers; encoding
 * and validation go through the one shared encoder. The three OrError helpers combine the bytes of
 * a sequence cut off at the end of the input into an int state, or return -1 when a check fails.
 */
package com.qualezo.lib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class Utf8 {
    
    public static final Utf8Encoder encoder;

    static {
        // The safe encoder: no unsafe one exists (Utf8Validator2 holds the unsafe validator).
        encoder = new Utf8Processor();
    }

    public static boolean isValidUtf8(byte[] input, int offset, int limit) {
        return encoder.encodePartial(0, input, offset, limit) == 0;
    }
    
    /**
     * Reads bytes[index - 1] as the first byte, followed by the 0, 1 or 2 bytes left before limit.
     * Any other count throws AssertionError, and index must be at least 1.
     */
    public static int incompleteSequenceState(byte[] bytes, int index, int limit) {
        int state;
        byte b1 = bytes[index - 1];
        switch (limit - index) {
            case 0:
                state = firstByteOrError(b1);
                break;
            case 1:
                state = twoByteOrError(b1, bytes[index]);
                break;
            case 2:
                state = threeByteOrError(b1, bytes[index], bytes[index + 1]);
                break;
            default:
                throw new AssertionError();
        }
        return state;
    }

    /**
     * Signed values above -12 are above 0xF4 unsigned and give -1. For example, -16 (0xF0) is
     * returned unchanged, while -11 (0xF5) gives -1.
     */
    public static int firstByteOrError(int b1) {
        return b1 > -12 ? -1 : b1;
    }

    public static int twoByteOrError(int b1, int b2) {
        // As a signed byte, -65 is 0xBF, so b2 <= -65 accepts only the continuation bytes 0x80 to
        // 0xBF. The state is b1 XOR b2 shifted left by 8.
        if (b1 <= -12 && b2 <= -65) {
            return b1 ^ (b2 << 8);
        }
        return -1;
    }

    public static int threeByteOrError(int b1, int b2, int b3) {
        if (b1 <= -12 && b2 <= -65 && b3 <= -65) {
            return (b1 ^ (b2 << 8)) ^ (b3 << 16);
        }
        return -1;
    }
    
    /**
     * Counts one byte per char, then adds 1 for each char from 0x80 to 0x7FF and 2 for each larger
     * one. A valid surrogate pair adds 2 and skips its low half, giving 4 bytes in total. Example:
     * "aé€" starts at 3, é adds 1 and € adds 2, giving 6.
     */
    public static int utf8Length(CharSequence sequence) {
        int length = sequence.length();
        int extra = 0;
        int index = 0;
        while (index < length && sequence.charAt(index) < '\u0080') {
            index++;
        }
        int utf8Length = length;
        while (index < length) {
            char charAt = sequence.charAt(index);
            if (charAt < '\u0800') {
                utf8Length += (127 - charAt) >>> 31;
                index++;
                continue;
            }
            // from here on, surrogate pairs have to be checked
            int length2 = sequence.length();
            for (; index < length2; index++) {
                char c = sequence.charAt(index);
                if (c < '\u0800') {
                    extra += (127 - c) >>> 31;
                } else {
                    extra += 2;
                    if ('\ud800' <= c && c <= '\udfff') {
                        if (Character.codePointAt(sequence, index) < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                            throw new InvalidSurrogateException(index, length2);
                        }
                        index++;
                    }
                }
            }
            utf8Length += extra;
            break;
        }
        // A total above Integer.MAX_VALUE wraps negative and so falls below length; the message
        // adds 2^32 to show the real size.
        if (utf8Length < length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (((long) utf8Length) + 4294967296L));
        }
        return utf8Length;
    }

    public static int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
        return encoder.encodeToArray(in, out, offset, length);
    }
    
    public static void encodeUtf8ToBuffer(CharSequence in, ByteBuffer out) {
        Utf8Encoder enc = encoder;
        // For a heap buffer, bytes go straight into the backing array starting at arrayOffset plus
        // position. Subtracting arrayOffset from the returned end index turns it back into a
        // buffer position.
        if (out.hasArray()) {
            int arrayOffset = out.arrayOffset();
            ((Buffer) out).position(encodeUtf8(in, out.array(), arrayOffset + out.position(), out.remaining()) - arrayOffset);
        } else if (out.isDirect()) {
            enc.encodeToBuffer(in, out);
        } else {
            Utf8Encoder.encodeUtf8(in, out);
        }
    }
}
