/*
 * Encodes bytes to Base64 with '=' padding and no line breaks. A static block fills the shared
 * encode table with the alphabet A-Z, a-z, 0-9, '+' and '/', and fills the decode table with the
 * reverse mapping. encode turns each full 3-byte group into 4 characters, then handles a tail of 1
 * or 2 bytes.
 */
package com.qualezo.lib;

public class Base64Encoder implements BytesEncoder, ValueEncoder {

    /** Line separator for encoding */
    public static final byte[] lineSeparator = "\r\n".getBytes();

    /** Used in Encoding */
    public static byte[] encodeTable = new byte[64];

    /** Used in Decoding */
    public static byte[] decodeTable = new byte[255];

    /** Static block to initialize the decode and encode tables */
    static {
        // Every entry starts as 0xFF, and that value stays on any character outside the alphabet.
        for (int i = 0; i < 255; i++) {
            decodeTable[i] = (byte)0xFF;
        }

        // setting the decode data

        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte)(i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte)(i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte)(i - '0' + 52);
        }

        decodeTable['+'] = (byte)62;
        decodeTable['/'] = (byte)63;

        // setting encode data

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (byte)('A' + i);
        }

        int i = 0;

        for (int j = 26; i <= 25; j++) {
            encodeTable[j] = (byte)('a' + i);
            i++;
        }

        i = 0;

        for (int j = 52; i <= 9; j++) {
            encodeTable[j] = (byte)('0' + i);
            i++;
        }

        encodeTable[62] = (byte)'+';
        encodeTable[63] = (byte)'/';

    }

    public byte[] encode(byte[] data) {

        // len is the input size in bits, and l is the bits left after the whole 24-bit groups, so
        // l is 0, 8 or 16. Example: 4 input bytes give len 32, n 1 and l 8, which means 8 output
        // characters.
        int len = data.length * 8;
        int l = len % 24;
        int n = len / 24;
        byte byteEncode[];
        byte encodeData[] = null;
        byte temp;
        int i;

        if (l != 0) {

            // the input is not a multiple of 3 bytes,
            // so reserve room for the padded final quantum
            byteEncode = new byte[(n + 1) * 4];
        } else {
            byteEncode = new byte[n * 4];
        }

        byte b1;
        byte b2;
        byte b3;
        byte b4;
        byte tmp;
        byte b;

        int encodeIndex = 0;

        for (i = 0; i < n; i++) {
            b1 = data[3 * i];
            b2 = data[3 * i + 1];
            b3 = data[3 * i + 2];

            b = (byte)(b2 & 0x0f);
            tmp = (byte)(b1 & 0x03);

            // Right shift sign-extends negative bytes, so the XOR clears the copied sign bits. For
            // b1 = (byte)0xFF, -1 >> 2 is -1, and the XOR with 0xC0 followed by the byte cast
            // leaves 63.
            temp = (byte)((b1 & ~0x7F) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
            b1 = temp;
            temp = (byte)((b2 & ~0x7F) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);
            b2 = temp;
            temp = (byte)((b3 & ~0x7F) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xFC);
            b3 = temp;

            // Trace for "Man" (77, 97, 110): 77 >> 2 = 19 gives 'T'; (97 >> 4) | (77 & 3) << 4 =
            // 22 gives 'W'; (97 & 15) << 2 | 110 >> 6 = 5 gives 'F'; 110 & 63 = 46 gives 'u'.
            byteEncode[encodeIndex] =
                encodeTable[(int)b1];

            byteEncode[encodeIndex + 1] =
                encodeTable[b2 | tmp << 4];

            byteEncode[encodeIndex + 2] =
                encodeTable[b << 2 | b3];

            byteEncode[encodeIndex + 3] = encodeTable[data[3 * i + 2] & 0x3f];
            encodeIndex += 4;
        }

        // i now counts the consumed bytes, which is where the tail starts.
        i = 3 * i;

        // One leftover byte yields two characters, the second built from its low 2 bits shifted
        // up, followed by "==".
        if (l == 8) {
            b1 = data[i];
            tmp = (byte)(b1 & 0x03);
            temp = (byte)((b1 & ~0x7F) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
            b1 = temp;
            byteEncode[encodeIndex] = encodeTable[(int)b1];
            byteEncode[encodeIndex + 1] = encodeTable[tmp << 4];
            byteEncode[encodeIndex + 2] = (byte)'=';
            byteEncode[encodeIndex + 3] = (byte)'=';
        } else if (l == 16) {
            // Two leftover bytes yield three characters, the last built from the second byte's low
            // 4 bits, followed by one "=".
            b1 = data[i];
            b2 = data[i + 1];
            b = (byte)(b2 & 0x0f);
            tmp = (byte)(b1 & 0x03);

            temp = (byte)((b1 & ~0x7F) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xC0);
            b1 = temp;
            temp = (byte)((b2 & ~0x7F) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xF0);
            b2 = temp;

            byteEncode[encodeIndex] =
                encodeTable[(int)b1];

            byteEncode[encodeIndex + 1] =
                encodeTable[b2 | tmp << 4];

            byteEncode[encodeIndex + 2] = encodeTable[b << 2];
            byteEncode[encodeIndex + 3] = (byte)'=';
        } else {
            // With no tail the array already holds exactly 4n characters, and empty input returns
            // an empty array.
            return byteEncode;
        }

        encodeData = byteEncode;

        return encodeData;
    }
}
