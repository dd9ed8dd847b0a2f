package com.qualezo.lib;

/**
 * A row of the SMS send queue as the sender needs it: the queued message and its delivery
 * attempts.
 */
public interface SendQueueEntry {
    /** @return the queued outgoing message */
    Item getItem();

    /** @return the delivery attempts (one slot a recipient) stored in the column */
    SlotList getSlots(int column);
}
