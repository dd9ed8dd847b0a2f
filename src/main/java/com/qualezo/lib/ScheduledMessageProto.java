/*
 * Writes and reads one held-back message in the protocol buffer wire format, field by field.
 * bitField0 is the only record of which fields are present, and writing, sizing and parsing all
 * read or set it.
 */
package com.qualezo.lib;

/**
 * The stored form of one held-back message (see {@link PreferenceListStore} and
 * {@link ScheduledMessageStore}). bitField0 records which fields are set: 1 delay, 2 delayStart,
 * 4 conversationId, 8 recipient, 16 text, 32 state, 64 wsig. Only set fields are written; the
 * field numbers are 1 to 7 in that order.
 */
public final class ScheduledMessageProto extends ProtoMessage3 {
    public int bitField0;
    public long delay;
    public long delayStart;
    public long conversationId;
    public byte[] recipient;
    public byte[] text;
    public int state;
    public byte[] wsig;

    /**
     * Bits are set only by mergeFrom in this class, so code that fills fields directly must also
     * set their bits, or writeTo and computeSerializedSize skip them.
     */
    public final boolean has(int bit) {
        return (bitField0 & bit) != 0;
    }

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        // Each test here must match the one in computeSerializedSize exactly, or the size computed
        // ahead of writing will not match the bytes written.
        if (has(1)) {
            output.writeInt64(1, delay);
        }
        if (has(2)) {
            output.writeInt64(2, delayStart);
        }
        if (has(4)) {
            output.writeInt64(3, conversationId);
        }
        // A byte field whose bit is set but whose array is null is skipped, not written as empty;
        // the size method makes the same skip.
        if (has(8) && recipient != null) {
            output.writeBytes(4, recipient);
        }
        if (has(16) && text != null) {
            output.writeBytes(5, text);
        }
        if (has(32)) {
            output.writeInt32(6, state);
        }
        if (has(64) && wsig != null) {
            output.writeBytes(7, wsig);
        }
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (has(1)) {
            size += CodedOutput3.computeInt64Size(1, delay);
        }
        if (has(2)) {
            size += CodedOutput3.computeInt64Size(2, delayStart);
        }
        if (has(4)) {
            size += CodedOutput3.computeInt64Size(3, conversationId);
        }
        if (has(8) && recipient != null) {
            size += CodedOutput3.computeBytesSize(4, recipient);
        }
        if (has(16) && text != null) {
            size += CodedOutput3.computeBytesSize(5, text);
        }
        if (has(32)) {
            size += CodedOutput3.computeInt32Size(6, state);
        }
        if (has(64) && wsig != null) {
            size += CodedOutput3.computeBytesSize(7, wsig);
        }
        return size;
    }

    /** Reads fields until the input ends; unknown fields are skipped. */
    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            // A tag is the field number times 8 plus the wire type. Field 1 as a varint is 8, and
            // field 4 as length-delimited bytes is 34 (4*8+2). A tag of 0 marks the end of the
            // input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    delay = input.readInt64();
                    // Each field read sets its bit, so a later writeTo writes it back. A field
                    // number seen twice keeps the last value.
                    bitField0 |= 1;
                    break;
                case 16:
                    delayStart = input.readInt64();
                    bitField0 |= 2;
                    break;
                case 24:
                    conversationId = input.readInt64();
                    bitField0 |= 4;
                    break;
                case 34:
                    recipient = input.readBytes();
                    bitField0 |= 8;
                    break;
                case 42:
                    text = input.readBytes();
                    bitField0 |= 16;
                    break;
                case 48:
                    state = input.readInt32();
                    bitField0 |= 32;
                    break;
                case 58:
                    wsig = input.readBytes();
                    bitField0 |= 64;
                    break;
                // Tags of other fields are skipped by their wire type. If skipField returns false,
                // parsing stops and returns the fields read so far.
                default:
                    if (!ProtoWireFormat.skipField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
