package com.qualezo.lib;

/**
 * Wire helpers shared by the ProtoMessage3 messages: skipping unknown fields and counting runs of
 * a repeated field.
 */
public final class UnknownFieldHelper {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final boolean[] EMPTY_BOOLEANS = new boolean[0];

    private UnknownFieldHelper() {
    }

    /** Skips the field of tag; false means an end-group tag was met and parsing should stop. */
    public static boolean skipField(CodedInput input, int tag) {
        return input.skipField(tag);
    }

    public static boolean parseUnknownField(CodedInput input, int tag) {
        return skipField(input, tag);
    }

    public static boolean mergeUnknownField(CodedInput input, int tag) {
        return skipField(input, tag);
    }

    /**
     * Counts how many consecutive fields with this tag follow, the current one (whose tag was
     * just read) included, and rewinds so the caller reads them again.
     */
    public static int getRepeatedFieldArrayLength(CodedInput input, int tag) {
        int arrayLength = 1;
        int startPos = input.getPosition();
        input.skipField(tag);
        while (input.readTag() == tag) {
            input.skipField(tag);
            arrayLength++;
        }
        input.rewindToPosition(startPos);
        return arrayLength;
    }

    public static int getRepeatedLength(CodedInput input, int tag) {
        return getRepeatedFieldArrayLength(input, tag);
    }

    public static int countRepeated(CodedInput input, int tag) {
        return getRepeatedFieldArrayLength(input, tag);
    }

    /**
     * Reads every field up to the end of the input (or of the current limit) and returns kept
     * followed by their encoded bytes, tags included. Used by messages whose fields this app only
     * carries along.
     */
    public static byte[] readAllFields(CodedInput input, byte[] kept) {
        int start = input.getPosition();
        int end = start;
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !input.skipField(tag)) {
                break;
            }
            end = input.getPosition();
        }
        if (end == start) {
            return kept;
        }
        byte[] read = input.getData(start, end - start);
        byte[] all = new byte[kept.length + read.length];
        System.arraycopy(kept, 0, all, 0, kept.length);
        System.arraycopy(read, 0, all, kept.length, read.length);
        return all;
    }
}
