/*
 * Hex codec on StandardEncoding that needs an alphabet of exactly 16 characters. The constructor
 * precomputes the two digit characters for every byte value. decodeTo turns each pair of input
 * characters into one byte through the alphabet's decode, high nibble first.
 */
package com.qualezo.lib;

public final class HexCodec extends StandardEncoding {
    // The first 256 entries hold the high-nibble digit of each byte value, the next 256 the low-nibble digit.
    public final char[] hexDigits = new char[512];

    public HexCodec(EncodingAlphabet alphabet) {
        super(alphabet, null);
        boolean sixteenDigits = alphabet.chars.length == 16;
        if (!sixteenDigits) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < 256; i++) {
            // For byte 171 (binary 1010 1011), entry 171 holds chars[10] and entry 427 holds
            // chars[11].
            this.hexDigits[i] = alphabet.chars[i >>> 4];
            this.hexDigits[i | 256] = alphabet.chars[i & 15];
        }
    }

    @Override // com.qualezo.lib.StandardEncoding
    public final int decodeTo(byte[] bytes, CharSequence charSequence) throws InvalidInputException {
        if (bytes == null) {
            throw new NullPointerException();
        }
        // Odd lengths are rejected before anything is written: 5 characters throw, while 4
        // characters yield 2 bytes.
        if (charSequence.length() % 2 == 1) {
            throw new InvalidInputException(StringBuilders.concat(32, "Invalid input length ", charSequence.length()));
        }
        int i = 0;
        int written = 0;
        while (i < charSequence.length()) {
            // The target array must hold at least half the input length. Digits decoding to 10 and
            // 15 give (10 << 4) | 15 = 175, which is stored as byte -81.
            bytes[written] = (byte) ((alphabet.decode(charSequence.charAt(i)) << 4) | alphabet.decode(charSequence.charAt(i + 1)));
            i += 2;
            written++;
        }
        return written;
    }
}
