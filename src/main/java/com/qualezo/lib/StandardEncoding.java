package com.qualezo.lib;

import java.util.Arrays;

/**
 * A binary-to-text encoding over an alphabet of 2^n characters (n bits per character), with an
 * optional padding character that fills the last chunk. Subclasses decode.
 */
public abstract class StandardEncoding {
    public final EncodingAlphabet alphabet;
    /** Null when the encoding is not padded. */
    public final Character paddingChar;
    public final int bitsPerChar;

    public StandardEncoding(EncodingAlphabet alphabet, Character paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
        this.bitsPerChar = Integer.numberOfTrailingZeros(alphabet.chars.length);
    }

    /**
     * Decodes the characters into the target, which must hold at least
     * {@link #maxDecodedSize(int)} bytes.
     *
     * @return the number of bytes written
     */
    public abstract int decodeTo(byte[] target, CharSequence chars) throws InvalidInputException;

    public final int maxDecodedSize(int chars) {
        return (int) ((bitsPerChar * (long) chars + 7L) / 8L);
    }

    public final byte[] decode(CharSequence chars) throws InvalidInputException {
        byte[] buffer = new byte[maxDecodedSize(chars.length())];
        int length = decodeTo(buffer, chars);
        return length == buffer.length ? buffer : Arrays.copyOf(buffer, length);
    }

    /**
     * Encodes the bytes, high bits first; the last character is filled up with zero bits and, for a
     * padded encoding, padding characters follow up to a whole chunk.
     */
    public String encode(byte[] bytes) {
        StringBuilder out = new StringBuilder((bytes.length * 8 + bitsPerChar - 1) / bitsPerChar);
        int mask = (1 << bitsPerChar) - 1;
        int buffer = 0;
        int bitsInBuffer = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xFF);
            bitsInBuffer += 8;
            while (bitsInBuffer >= bitsPerChar) {
                bitsInBuffer -= bitsPerChar;
                out.append(alphabet.chars[(buffer >> bitsInBuffer) & mask]);
            }
        }
        if (bitsInBuffer > 0) {
            out.append(alphabet.chars[(buffer << (bitsPerChar - bitsInBuffer)) & mask]);
        }
        if (paddingChar != null) {
            // A chunk is the fewest characters that hold a whole number of bytes.
            int charsPerChunk = 8 / gcd(8, bitsPerChar);
            while (out.length() % charsPerChunk != 0) {
                out.append(paddingChar.charValue());
            }
        }
        return out.toString();
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}
