package com.qualezo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAttemptTest {

    /** Sent reports acknowledge a part and every earlier one; the attempt counts once the last part is sent. */
    @Test
    public void sentReportsAcknowledgeUpToThePart() {
        DeliveryAttempt attempt = new DeliveryAttempt();
        assertFalse(attempt.isAcknowledged());
        attempt.startAttempt(3);
        assertTrue(attempt.handedOff);

        attempt.markAcknowledged(1);
        assertTrue(attempt.segments.get(0).sent);
        assertTrue(attempt.segments.get(1).sent);
        assertFalse(attempt.segments.get(2).sent);
        assertFalse(attempt.isAcknowledged());

        attempt.markAcknowledged(7);
        assertFalse(attempt.isAcknowledged());
        attempt.markAcknowledged(2);
        assertTrue(attempt.isAcknowledged());
    }

    /** Only the last part's delivery report makes the attempt delivered; a number past the parts is ignored. */
    @Test
    public void deliveryFollowsTheLastPart() {
        DeliveryAttempt attempt = new DeliveryAttempt();
        assertFalse(attempt.isDelivered());
        assertEquals(0L, attempt.getLastSentTime());
        attempt.startAttempt(2);

        attempt.markSent(0);
        assertFalse(attempt.isDelivered());
        attempt.markSent(5);
        assertFalse(attempt.isDelivered());
        attempt.markSent(1);
        assertTrue(attempt.isDelivered());
        assertTrue(attempt.getLastSentTime() > 0);
    }

    /** An MMS delivery report marks the whole attempt delivered, even with no parts, and keeps who reported it. */
    @Test
    public void mmsDeliveryReportMarksTheAttempt() {
        DeliveryAttempt attempt = new DeliveryAttempt();
        attempt.setFailed(true);
        attempt.setDelivered(true, "");
        assertTrue(attempt.isDelivered());
        assertEquals("", attempt.deliveredTo);

        attempt.setFailedWithReason(true, null);
        assertEquals("", attempt.failureReason);
        attempt.setFailedWithReason(true, "no route");
        attempt.setFailed(false);
        assertFalse(attempt.failed);
        assertEquals("", attempt.failureReason);
    }
}
