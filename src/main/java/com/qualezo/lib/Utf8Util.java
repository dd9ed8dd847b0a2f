package com.qualezo.lib;

/** UTF-8 validation helpers shared by the message runtime. */
public final class Utf8Util {
    /** Validator used for byte strings and lazily decoded strings. */
    public static final Utf8Encoder PROCESSOR = new Utf8Processor();

    /** State value of a malformed sequence. */
    public static final int MALFORMED = -1;

    private Utf8Util() {
    }

    /**
     * State of a multi-byte sequence cut off at limit. index points just past the lead byte; the
     * state packs the lead byte and the 0 to 2 bytes that follow it, or is MALFORMED when those
     * bytes already cannot start a valid sequence.
     */
    public static int incompleteSequenceState(byte[] bytes, int index, int limit) {
        int byte1 = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return byte1 > (byte) 0xF4 ? MALFORMED : byte1;
            case 1:
                return incompleteState(byte1, bytes[index]);
            case 2:
                return incompleteState(byte1, bytes[index], bytes[index + 1]);
            default:
                throw new IllegalArgumentException("not an incomplete sequence: " + (limit - index) + " bytes left");
        }
    }

    private static int incompleteState(int byte1, int byte2) {
        return (byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF) ? MALFORMED : byte1 ^ (byte2 << 8);
    }

    private static int incompleteState(int byte1, int byte2, int byte3) {
        return (byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF || byte3 > (byte) 0xBF)
                ? MALFORMED
                : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
}
