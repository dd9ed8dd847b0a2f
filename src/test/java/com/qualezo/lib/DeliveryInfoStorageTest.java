/*
 * Round-trips a SlotList of DeliveryAttempt objects through the byte encoding used for a message's
 * delivery_info column and checks the decoded copy against what was built. readBack turns the list
 * into bytes through EntryMessage.fromSlots, parses them into a MessageWithEntries, converts each
 * entry back into an attempt and copies the list-level flag onto waiting.
 */
package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message's delivery attempts (its delivery_info column) read back as they were stored. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryInfoStorageTest {

    /**
     * Entries are converted in the order they were stored, so the indexes the assertions use match
     * the order of the add calls.
     */
    private static SlotList readBack(SlotList slots) throws Exception {
        byte[] stored = ProtoMessage3.toByteArray(EntryMessage.fromSlots(slots));
        MessageWithEntries list = ProtoMessage3.mergeFrom(new MessageWithEntries(), stored);
        SlotList result = new SlotList();
        for (EntryMessage entry : list.entries) {
            result.add(entry.toAttempt());
        }
        // The waiting flag travels apart from the entries, so it is restored after the loop; the
        // second test checks it on an empty list.
        result.waiting = list.flag;
        return result;
    }

    @Test
    public void attemptsAndPartStatesSurviveStorage() throws Exception {
        SlotList slots = new SlotList();
        DeliveryAttempt failed = new DeliveryAttempt();
        failed.startAttempt(2);
        // Only part 0 is acknowledged, so after the round trip part 1 must still read as unsent.
        failed.markAcknowledged(0);
        failed.setFailedWithReason(true, "no service");
        DeliveryAttempt delivered = new DeliveryAttempt();
        delivered.startAttempt(1);
        delivered.deliveryReceiptRequested = true;
        delivered.setDelivered(true, "+15550100");
        slots.add(failed);
        slots.add(delivered);

        SlotList back = readBack(slots);

        assertEquals(2, back.size());
        assertFalse(back.waiting);
        DeliveryAttempt first = back.get(0);
        assertEquals(failed.attemptId, first.attemptId);
        assertTrue(first.failed);
        assertEquals("no service", first.failureReason);
        assertTrue(first.segments.get(0).sent);
        assertFalse(first.segments.get(1).sent);
        assertNull(first.deliveredTo);
        DeliveryAttempt second = back.get(1);
        assertTrue(second.deliveryReceiptRequested);
        assertTrue(second.isDelivered());
        // The first part's time must come back equal to the value the original attempt held.
        assertEquals(delivered.segments.get(0).time, second.segments.get(0).time);
        assertEquals("+15550100", second.deliveredTo);
        assertTrue(back.allDone());
    }

    @Test
    public void waitingListReadsBackWaiting() throws Exception {
        SlotList slots = new SlotList();
        slots.waiting = true;
        assertTrue(readBack(slots).waiting);
    }
}
