/*
 * Decodes integers packed into the chars of a string, moving a cursor forward past each char it
 * reads.
 */
package com.qualezo.lib;

public final class CharVarIntReader {
    public final String text;
    public int position;

    public CharVarIntReader(String str) {
        this.text = str;
        this.position = 0;
    }

    public final int readVarInt() {
        char charAt = this.text.charAt(this.position);
        this.position++;
        // A char of 55296 or more gives its low 13 bits and means more chars follow; e.g. chars
        // 57349 then 2 give 5 | 2 << 13 = 16389.
        if (charAt < 55296) {
            return charAt;
        }
        int i = charAt & 8191;
        int shift = 13;
        while (true) {
            // Reading past the end of the text throws StringIndexOutOfBoundsException from charAt.
            char next = this.text.charAt(this.position);
            this.position++;
            if (next >= 55296) {
                i |= (next & 8191) << shift;
                shift += 13;
            } else {
                return i | (next << shift);
            }
        }
    }
}
