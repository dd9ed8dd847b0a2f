package com.qualezo.lib;

/**
 * Small helpers for logging PDUs.
 */
public final class PduUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private PduUtils() {
    }

    /** @return the bytes as upper-case hex, "null" for null */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
