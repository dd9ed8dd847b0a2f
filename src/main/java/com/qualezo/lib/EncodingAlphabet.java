package com.qualezo.lib;

import java.util.Arrays;

/**
 * The digits of a binary-to-text encoding, in value order, with the reverse table that turns a
 * digit back into its value. The alphabet size must be a power of two.
 */
public final class EncodingAlphabet {
    public final String name;
    public final char[] chars;
    /** Value of each ASCII character, -1 where it is no digit of this alphabet. */
    public final byte[] decodabet = new byte[128];

    public EncodingAlphabet(String name, char[] chars) {
        if (chars.length == 0 || Integer.bitCount(chars.length) != 1) {
            throw new IllegalArgumentException("Alphabet size must be a power of two: " + chars.length);
        }
        this.name = name;
        this.chars = chars;
        Arrays.fill(decodabet, (byte) -1);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= 128 || decodabet[c] != -1) {
                throw new IllegalArgumentException("Non-ASCII or repeated character: " + c);
            }
            decodabet[c] = (byte) i;
        }
    }

    /**
     * The value of digit {@code c}.
     *
     * @throws InvalidInputException when {@code c} is no digit of this alphabet
     */
    public int decode(char c) throws InvalidInputException {
        if (c >= 128 || decodabet[c] == -1) {
            throw new InvalidInputException("Unrecognized character: " + c + " in " + name);
        }
        return decodabet[c];
    }

    @Override
    public String toString() {
        return name;
    }
}
