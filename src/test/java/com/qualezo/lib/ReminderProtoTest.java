/*
 * Checks ReminderProto's wire rules. Only fields whose presence bit is set are written, and the
 * flags list and the extra block round-trip. Repeated booleans read one tag at a time and in
 * packed form are appended into one array in arrival order.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire rules of ReminderProto: what is written, and how flags read in either encoding merge. */
@RunWith(RobolectricTestRunner.class)
public class ReminderProtoTest {

    /**
     * Sets every kind of field once, then checks which ones survive a write followed by a read
     * into a fresh object.
     */
    @Test
    public void roundTripKeepsSetFieldsAndTheExtraBlockAsRead() throws Exception {
        ReminderProto reminder = new ReminderProto();
        reminder.timestamp = 1_700_000_000_000L;
        reminder.flags = new boolean[] {true, false, true};
        reminder.duration = 900_000L;
        // Two presence bits are set, so the fields they mark are written and reading them back
        // sets the same two bits.
        reminder.presenceBits = 1 | 2;
        reminder.label = "Call back";
        reminder.repeat = true; // not marked present: not written
        reminder.extra = new ReminderExtra();
        reminder.extra.fields = new byte[] {8, 42};

        // The written size must equal getSerializedSize, as with other ProtoMessage3 messages.
        byte[] bytes = ProtoMessage3.toByteArray(reminder);
        assertEquals(bytes.length, reminder.getSerializedSize());
        ReminderProto read = ProtoMessage3.mergeFrom(new ReminderProto(), bytes);

        assertEquals(1_700_000_000_000L, read.timestamp);
        assertArrayEquals(new boolean[] {true, false, true}, read.flags);
        assertEquals(900_000L, read.duration);
        assertEquals("Call back", read.label);
        // repeat was true in memory but had no presence bit, so it was never written and reads
        // back as the default false.
        assertFalse(read.repeat);
        assertEquals(1 | 2, read.presenceBits);
        // The extra block's bytes are written and read back as they were, without being
        // interpreted.
        assertArrayEquals(new byte[] {8, 42}, read.extra.fields);
    }

    /**
     * Feeds flag values in both encodings from a hand-built array, so the reader's merging is
     * checked apart from the writer.
     */
    @Test
    public void flagsReadOnePerTagAndPackedAreAppended() throws Exception {
        // field 2 once per tag (true, false), then packed (true); then field 8 silent = true
        byte[] bytes = {16, 1, 16, 0, 18, 1, 1, 64, 1};

        ReminderProto read = ProtoMessage3.mergeFrom(new ReminderProto(), bytes);

        assertArrayEquals(new boolean[] {true, false, true}, read.flags);
        assertTrue(read.silent);
        // Only silent sets a presence bit here (8); reading flags sets none, so the bits equal
        // exactly 8.
        assertEquals(8, read.presenceBits);
    }
}
