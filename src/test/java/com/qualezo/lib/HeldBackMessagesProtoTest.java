/*
 * Round-trips MessageList2 and ScheduledMessageProto through ProtoMessage3.toByteArray and
 * mergeFrom. Set fields and their presence bits must come back, an absent recipient must stay null
 * with its bit clear, and a leading unknown field must be skipped.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored form of held-back (delayed) messages: MessageList2 of ScheduledMessageProto. */
@RunWith(RobolectricTestRunner.class)
public class HeldBackMessagesProtoTest {

    /**
     * Derives every value from delay so the messages are told apart: delay 5000 gives delayStart
     * 5000000 and conversationId 5007. Bits 1, 2 and 4 are set with the first three fields, bit 8
     * only when a recipient is given, and bits 16, 32 and 64 with text, wsig and state. A full
     * message therefore has bitField0 127.
     */
    private static ScheduledMessageProto proto(long delay, byte[] recipient, String text, int state) {
        ScheduledMessageProto p = new ScheduledMessageProto();
        p.delay = delay;
        p.delayStart = 1000L * delay;
        p.conversationId = delay + 7;
        p.bitField0 |= 1 | 2 | 4;
        if (recipient != null) {
            p.recipient = recipient;
            p.bitField0 |= 8;
        }
        p.text = text.getBytes();
        p.wsig = (text + " --sig").getBytes();
        p.state = state;
        p.bitField0 |= 16 | 32 | 64;
        return p;
    }

    /** Every set field comes back; a message without recipient comes back without one. */
    @Test
    public void listRoundTripKeepsFieldsAndLeavesMissingRecipientUnset() throws Exception {
        MessageList2 list = new MessageList2();
        list.items = new ScheduledMessageProto[] {
                proto(5000L, new byte[] {1, 2, 3}, "hello", 0),
                proto(300L, null, "bye", 1)};

        byte[] bytes = ProtoMessage3.toByteArray(list);
        MessageList2 back = ProtoMessage3.mergeFrom(new MessageList2(), bytes);

        assertEquals(2, back.items.length);
        ScheduledMessageProto first = back.items[0];
        assertEquals(5000L, first.delay);
        assertEquals(5000000L, first.delayStart);
        assertEquals(5007L, first.conversationId);
        assertArrayEquals(new byte[] {1, 2, 3}, first.recipient);
        assertArrayEquals("hello --sig".getBytes(), first.wsig);
        assertEquals(127, first.bitField0);

        ScheduledMessageProto second = back.items[1];
        assertNull(second.recipient);
        // With no recipient, bit 8 stays clear: 127 & ~8 is 119.
        assertEquals(127 & ~8, second.bitField0);
        assertEquals(1, second.state);
        assertArrayEquals("bye".getBytes(), second.text);
    }

    /** Unknown fields written by another version are skipped, not misread. */
    @Test
    public void unknownFieldIsSkipped() throws Exception {
        byte[] known = ProtoMessage3.toByteArray(proto(1L, null, "x", 0));
        // Prepends two bytes: a tag for field 9 and the varint 99, which fits in one byte because
        // it is below 128. The parser must skip both bytes to reach the known fields that follow.
        byte[] withUnknown = new byte[known.length + 2];
        withUnknown[0] = 9 << 3; // field 9, varint
        withUnknown[1] = 99;
        System.arraycopy(known, 0, withUnknown, 2, known.length);

        ScheduledMessageProto back = ProtoMessage3.mergeFrom(new ScheduledMessageProto(), withUnknown);
        assertEquals(1L, back.delay);
        assertArrayEquals("x".getBytes(), back.text);
    }
}
