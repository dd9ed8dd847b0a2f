package com.qualezo.lib;

/** UTF-8 length computation and partial-sequence state helpers. */
public final class Utf82 {
    /** Utf8Coder: no unsafe Utf8Validator exists (Utf8Validator2 holds the unsafe validator). */
    public static final Utf8Validator processor = new Utf8Coder();

    /**
     * index must be at least 1, since bytes[index - 1] holds the lead byte. Only 0, 1 or 2
     * trailing bytes are allowed; any other gap raises AssertionError.
     */
    public static int partialIsValidUtf8(byte[] bytes, int index, int limit) {
        byte state = bytes[index - 1];
        switch (limit - index) {
            case 0: return incompleteStateFor(state);
            case 1: return incompleteStateFor(state, bytes[index]);
            case 2: return incompleteStateFor(state, bytes[index], bytes[index + 1]);
            default: throw new AssertionError();
        }
    }

    /** Returns the number of bytes needed to encode the sequence as UTF-8. */
    public static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int extraLength = 0;
        int j = 0;

        // Skip the leading ASCII characters.
        for (; j < utf16Length && sequence.charAt(j) < '\u0080'; j++) {
        }
        int utf8Length = utf16Length;
        while (j < utf16Length) {
            char c = sequence.charAt(j);
            if (c < '\u0800') {
                // One extra byte for a non-ASCII character below U+0800.
                utf8Length += ((127 - c) >>> 31);
                j++;
                continue;
            }
            // Count the remainder, including 3 and 4 byte characters.
            int seqLength = sequence.length();
            for (; j < seqLength; j++) {
                char unit = sequence.charAt(j);
                if (unit < '\u0800') {
                    extraLength += ((127 - unit) >>> 31);
                } else {
                    // Chars from U+0800 take three bytes, two more than already counted. A
                    // surrogate pair adds 2 here and skips its low half: 2 units become 4 bytes.
                    extraLength += 2;
                    if ('\uD800' <= unit && unit <= '\uDFFF') {
                        // An unpaired surrogate yields a code point below 65536 and throws.
                        if (Character.codePointAt(sequence, j) < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                            throw new MalformedInputException(j, seqLength);
                        }
                        j++;
                    }
                }
            }
            utf8Length += extraLength;
            break;
        }
        // Only an int overflow can make the UTF-8 length smaller than the UTF-16 length.
        if (utf8Length < utf16Length) {
            // The sum overflowed.
            throw new IllegalArgumentException(
                    "UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    public static int incompleteStateFor(int byte1) {
        // Returns -1 when the byte cannot open an unfinished sequence; otherwise the byte itself
        // is the state.
        return (byte1 > -12) ? -1 : byte1;
    }

    public static int incompleteStateFor(int byte1, int byte2) {
        // Continuation bytes must be at most -65 as signed values. Valid bytes are packed with
        // byte2 shifted 8 bits.
        return (byte1 > -12 || byte2 > -65) ? -1 : (byte1 ^ (byte2 << 8));
    }

    public static int incompleteStateFor(int byte1, int byte2, int byte3) {
        return (byte1 > -12 || byte2 > -65 || byte3 > -65) ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
}
