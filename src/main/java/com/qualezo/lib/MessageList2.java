/*
 * Stores the held-back messages as one proto message whose repeated field 1 holds each
 * ScheduledMessageProto; writeTo and computeSerializedSize walk the same array, and mergeFrom
 * appends to it.
 */
package com.qualezo.lib;

import java.util.Arrays;

/**
 * The held-back messages as one stored message: field 1, repeated, each a
 * {@link ScheduledMessageProto}. Reading appends to the items already held.
 */
public final class MessageList2 extends ProtoMessage3 {
    public ScheduledMessageProto[] items = new ScheduledMessageProto[0];

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        for (ScheduledMessageProto item : items) {
            // Nulls are skipped here and in computeSerializedSize alike, so the computed size
            // matches the bytes written.
            if (item != null) {
                output.writeMessage(1, item);
            }
        }
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        for (ScheduledMessageProto item : items) {
            if (item != null) {
                size += CodedOutput3.computeMessageSize(1, item);
            }
        }
        return size;
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2), an embedded message.
            if (tag == 10) {
                ScheduledMessageProto item = new ScheduledMessageProto();
                input.readMessage(item);
                // The array grows by one per item read: two held plus one read leaves three.
                items = Arrays.copyOf(items, items.length + 1);
                items[items.length - 1] = item;
            } else if (!ProtoWireFormat.skipField(input, tag)) {
                return this;
            }
        }
    }
}
