/*
 * Converts one DeliveryAttempt to and from a protobuf-style message, and turns a whole SlotList
 * into a MessageWithEntries. Each attempt segment is packed into a single long, so toAttempt can
 * rebuild it by unpacking the same bits. writeTo, computeSize and mergeFrom share the same field
 * numbers, so a message that is written and then read back gives the same fields again.
 */
package com.qualezo.lib;

/**
 * The stored form of one {@link DeliveryAttempt}, an entry of {@link MessageWithEntries} (which
 * holds a message's {@link SlotList} in its delivery_info column). Fields: 1 attemptId, 2 when,
 * 3 failed, 4 failureReason, 5 deliveryReceiptRequested, 6 handedOff, 7 deliveredTo (left out
 * when null), 8 one varint per segment: its time shifted left by two, with bit 1 for delivered
 * and bit 0 for sent.
 */
public final class EntryMessage extends ProtoMessage3 {

    /**
     * Shared by every caller and created on first use; volatile lets the double-checked lock in
     * emptyArray hand a fully built array to other threads.
     */
    public static volatile EntryMessage[] EMPTY_ARRAY;

    public long attemptId;
    public long when;
    public boolean failed;
    public String failureReason = "";
    public boolean deliveryReceiptRequested;
    public boolean handedOff;
    public String deliveredTo;
    public long[] segments = new long[0];

    public EntryMessage() {
        cachedSize = -1;
    }

    /** Double-checked lazy init, as the other messages do it. */
    public static EntryMessage[] emptyArray() {
        if (EMPTY_ARRAY == null) {
            synchronized (ProtoInternal.LAZY_INIT_LOCK) {
                if (EMPTY_ARRAY == null) {
                    EMPTY_ARRAY = new EntryMessage[0];
                }
            }
        }
        return EMPTY_ARRAY;
    }

    /** The stored form of the attempt. */
    public static EntryMessage fromAttempt(DeliveryAttempt attempt) {
        EntryMessage m = new EntryMessage();
        m.attemptId = attempt.attemptId;
        m.when = attempt.when;
        m.failed = attempt.failed;
        // writeTo always writes field 4, so a null reason is stored as the empty string; after a
        // round trip it comes back as "" rather than null.
        m.failureReason = attempt.failureReason == null ? "" : attempt.failureReason;
        m.deliveryReceiptRequested = attempt.deliveryReceiptRequested;
        m.handedOff = attempt.handedOff;
        m.deliveredTo = attempt.deliveredTo;
        m.segments = new long[attempt.segments.size()];
        for (int i = 0; i < m.segments.length; i++) {
            DeliveryAttempt.Segment s = attempt.segments.get(i);
            // Example: time 5, delivered, not sent gives (5 << 2) | 2 | 0 = 22. A time round-trips
            // only if it fits in 62 bits, because the shift drops the top two bits.
            m.segments[i] = (s.time << 2) | (s.delivered ? 2 : 0) | (s.sent ? 1 : 0);
        }
        return m;
    }

    /** The stored form of a whole list: its attempts, and waiting as the flag (always written). */
    public static MessageWithEntries fromSlots(SlotList slots) {
        MessageWithEntries list = new MessageWithEntries();
        list.entries = new EntryMessage[slots.size()];
        for (int i = 0; i < list.entries.length; i++) {
            list.entries[i] = fromAttempt(slots.get(i));
        }
        list.flag = slots.waiting;
        // Sets bit 0 of the list's presence bits, so the waiting flag is written even when it is
        // false.
        list.bitField0 |= 1;
        return list;
    }

    /** The attempt this message stores. */
    public DeliveryAttempt toAttempt() {
        DeliveryAttempt attempt = new DeliveryAttempt();
        attempt.attemptId = attemptId;
        attempt.when = when;
        attempt.failed = failed;
        attempt.failureReason = failureReason;
        attempt.deliveryReceiptRequested = deliveryReceiptRequested;
        attempt.handedOff = handedOff;
        attempt.deliveredTo = deliveredTo;
        for (long packed : segments) {
            DeliveryAttempt.Segment s = new DeliveryAttempt.Segment();
            s.sent = (packed & 1) != 0;
            s.delivered = (packed & 2) != 0;
            // Unsigned shift undoes the packing: 22 gives time 5, bit 1 set means delivered, and
            // bit 0 clear means not sent.
            s.time = packed >>> 2;
            attempt.segments.add(s);
        }
        return attempt;
    }

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        output.writeInt64(1, attemptId);
        output.writeInt64(2, when);
        output.writeBool(3, failed);
        output.writeString(4, failureReason);
        output.writeBool(5, deliveryReceiptRequested);
        output.writeBool(6, handedOff);
        // This is the only field that can be left out. When it is absent, mergeFrom never assigns
        // it, so a null value stays null across a round trip.
        if (deliveredTo != null) {
            output.writeString(7, deliveredTo);
        }
        for (long packed : segments) {
            output.writeInt64(8, packed);
        }
    }

    @Override
    public int computeSize() {
        // Must add up exactly the bytes writeTo emits, including the same null check and one entry
        // per segment; if the two differ, the size will not match the written bytes.
        int size = CodedOutput3.computeInt64Size(1, attemptId)
                + CodedOutput3.computeInt64Size(2, when)
                + CodedOutput3.computeBoolSize(3, failed)
                + CodedOutput3.computeStringSize(4, failureReason)
                + CodedOutput3.computeBoolSize(5, deliveryReceiptRequested)
                + CodedOutput3.computeBoolSize(6, handedOff);
        if (deliveredTo != null) {
            size += CodedOutput3.computeStringSize(7, deliveredTo);
        }
        for (long packed : segments) {
            size += CodedOutput3.computeInt64Size(8, packed);
        }
        return size;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            // Tag = field number * 8 + wire type (0 varint, 2 length-delimited); 0 ends the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    attemptId = input.readInt64();
                    break;
                case 16:
                    when = input.readInt64();
                    break;
                case 24:
                    failed = input.readBool();
                    break;
                case 34:
                    failureReason = input.readString();
                    break;
                case 40:
                    deliveryReceiptRequested = input.readBool();
                    break;
                case 48:
                    handedOff = input.readBool();
                    break;
                case 58:
                    deliveredTo = input.readString();
                    break;
                // Field 8 as a varint. Each occurrence appends one segment by copying into an
                // array one longer, so segments keep the order in which they were read.
                case 64: {
                    long[] grown = new long[segments.length + 1];
                    System.arraycopy(segments, 0, grown, 0, segments.length);
                    grown[segments.length] = input.readInt64();
                    segments = grown;
                    break;
                }
                default:
                    // An unknown tag is skipped. If skipping fails, the fields read so far are
                    // kept and returned.
                    if (!UnknownFieldHelper.skipField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
