/*
 * Encodes and decodes a flat settings message in protobuf wire format, with presentFlags deciding
 * which of its nine fields go out. writeTo and computeSerializedSize test the same bits in the
 * same field-number order, so the counted size matches the bytes written for the same flags.
 * mergeFrom reads tags until 0 or until an unknown field cannot be parsed. It overwrites each
 * field it meets and sets that field's bit, so a field that appears twice keeps its last value.
 */
package com.qualezo.lib;

/**
 * The general settings block of {@link ProtoMessage2}. Only fields whose presentFlags bit is set
 * are written and counted in the size; reading a field sets its bit.
 */
public final class SettingsMessage extends ProtoMessage3 {
    /**
     * Bits: 1 label, 2 timestamp, 4 retryCount, 8 timeoutMillis, 16 intervalMillis, 32 enabled,
     * 64 mode, 128 flag, 256 limit.
     */
    public int presentFlags = 0;
    public String label = "";
    public int retryCount = 0;
    public long timestamp = 0L;
    /**
     * These defaults are what a fresh message holds. While a field's bit is clear it is neither
     * written nor counted, so a field changed by direct assignment without also setting its bit is
     * dropped on output.
     */
    public long timeoutMillis = 30000L;
    public long intervalMillis = 30000L;
    public boolean enabled = false;
    public int mode = 1;
    public boolean flag = false;
    public int limit = 50;

    public SettingsMessage() {
        this.cachedSize = -1;
    }

    /** Fields go out in field-number order: 1 label, 2 retryCount, 3 timestamp, 4, 5, 6, 11, 13, 15. */
    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        if ((presentFlags & 1) != 0) {
            output.writeString(1, label);
        }
        // Bit 4 belongs to field 2 and bit 2 to field 3, so bit order and field order differ here.
        // The checks follow field numbers, and any new field must pick its bit and number
        // separately.
        if ((presentFlags & 4) != 0) {
            output.writeInt32(2, retryCount);
        }
        if ((presentFlags & 2) != 0) {
            output.writeInt64(3, timestamp);
        }
        if ((presentFlags & 8) != 0) {
            output.writeInt64(4, timeoutMillis);
        }
        if ((presentFlags & 16) != 0) {
            output.writeInt64(5, intervalMillis);
        }
        if ((presentFlags & 32) != 0) {
            output.writeBool(6, enabled);
        }
        // Field numbers jump from 6 to 11, 13 and 15, and nothing between them is written.
        if ((presentFlags & 64) != 0) {
            output.writeInt32(11, mode);
        }
        if ((presentFlags & 128) != 0) {
            output.writeBool(13, flag);
        }
        if ((presentFlags & 256) != 0) {
            output.writeInt32(15, limit);
        }
    }

    /** Must stay in step with writeTo: the same bits and field numbers. */
    @Override
    public int computeSerializedSize() {
        // Each compute*Size call is given the same field number that writeTo uses, so the sum
        // covers the same fields writeTo emits; add any new field to both methods under the same
        // bit.
        int size = 0;
        if ((presentFlags & 1) != 0) {
            size += CodedOutput3.computeStringSize(1, label);
        }
        if ((presentFlags & 4) != 0) {
            size += CodedOutput3.computeInt32Size(2, retryCount);
        }
        if ((presentFlags & 2) != 0) {
            size += CodedOutput3.computeInt64Size(3, timestamp);
        }
        if ((presentFlags & 8) != 0) {
            size += CodedOutput3.computeInt64Size(4, timeoutMillis);
        }
        if ((presentFlags & 16) != 0) {
            size += CodedOutput3.computeInt64Size(5, intervalMillis);
        }
        if ((presentFlags & 32) != 0) {
            size += CodedOutput3.computeBoolSize(6, enabled);
        }
        if ((presentFlags & 64) != 0) {
            size += CodedOutput3.computeInt32Size(11, mode);
        }
        if ((presentFlags & 128) != 0) {
            size += CodedOutput3.computeBoolSize(13, flag);
        }
        if ((presentFlags & 256) != 0) {
            size += CodedOutput3.computeInt32Size(15, limit);
        }
        return size;
    }

    /** Tag = field number * 8 + wire type; 0 ends the input. Unknown fields are skipped. */
    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Field 1 with wire type 2 (length-delimited): 1 * 8 + 2 = 10.
                case 10:
                    label = input.readString();
                    presentFlags |= 1;
                    break;
                // Numbers and booleans use wire type 0 (varint), so field 2 gives 16, field 6
                // gives 48 and field 11 gives 88.
                case 16:
                    retryCount = input.readInt32();
                    presentFlags |= 4;
                    break;
                case 24:
                    timestamp = input.readInt64();
                    presentFlags |= 2;
                    break;
                case 32:
                    timeoutMillis = input.readInt64();
                    presentFlags |= 8;
                    break;
                case 40:
                    intervalMillis = input.readInt64();
                    presentFlags |= 16;
                    break;
                case 48:
                    enabled = input.readBool();
                    presentFlags |= 32;
                    break;
                case 88:
                    mode = input.readInt32();
                    presentFlags |= 64;
                    break;
                case 104:
                    flag = input.readBool();
                    presentFlags |= 128;
                    break;
                case 120:
                    limit = input.readInt32();
                    presentFlags |= 256;
                    break;
                default:
                    // Other field numbers land here, and so does a known field sent with another
                    // wire type (field 1 as a varint gives 8). A false result stops reading and
                    // returns what was merged so far.
                    if (!UnknownFieldHelper.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
