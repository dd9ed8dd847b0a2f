/*
 * Holds one send-queue item and its slot list; persist logs them and writes the slots to
 * MessageDatabase under the item's conversation and queue ids.
 */
package com.qualezo.lib;

import android.content.Context;

public class SmsSendTask {
    public Context context;
    public Item queueItem;
    public SlotList outgoing;

    public SmsSendTask(Context context, SendQueueEntry entry) {
        this.context = context;
        this.queueItem = entry.getItem();
        this.outgoing = entry.getSlots(3);
        // padTo receives the item's participant count, and this happens in the constructor, before
        // persist can save the slots.
        this.outgoing.padTo(this.queueItem.participants.size());
    }

    public void persist() {
        Logger2.debug("Txtr:sms", "%s: send queueId %d: saving %s", this, this.queueItem.queueId, this.outgoing);
        MessageDatabase.getInstance().addParts(this.queueItem.convoId, this.queueItem.queueId, this.outgoing);
    }

    @Override
    public String toString() {
        return ToStringHelper.build(this);
    }
}
