package com.qualezo.lib;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The MMS queue (table mms_queue): one entry for each MMS being sent or downloaded, addressed by
 * its queue uri. Reads entries with their PDU and records their progress.
 */
public class MessageQueue extends MmsQueue {

    public MessageQueue(Context context) {
        super(context);
    }

    /**
     * @return the uris of the entries the filter accepts, in queue order
     */
    public List<Uri> findUris(QueueFilter filter) {
        List<Uri> uris = new ArrayList<Uri>();
        MmsQueueCursor rows = MessageDatabase.getInstance().store.getMmsQueue();
        try {
            while (rows.rows.moveToNext()) {
                PendingMessage entry = rows.getQueueEntry();
                if (filter.accept(entry)) {
                    uris.add(queueUri(entry.id));
                }
            }
        } finally {
            rows.rows.close();
        }
        return uris;
    }

    /**
     * @return the entry, with its delivery info and participants, or null when it is gone
     */
    public PendingMessage getEntry(Uri uri) {
        MmsQueueCursor rows = MessageDatabase.getInstance().store.getMmsQueueItem(queueId(uri));
        try {
            return rows.rows.moveToNext() ? rows.getQueueEntry() : null;
        } finally {
            rows.rows.close();
        }
    }

    /**
     * @return the message the entry sends or downloads, with its parts, or null when none is stored
     */
    public Item getMessage(Uri uri) {
        return MessageDatabase.getInstance().getMessageWithParts(queueId(uri));
    }

    /** The message shown in a notification about the entry. */
    public Item getNotificationInfo(Uri uri) {
        return getMessage(uri);
    }

    /** Removes the entry and its stored PDU; the message itself stays. */
    public void delete(Uri uri) {
        deleteQueueEntry(uri);
    }

    public void setStartedAt(Uri uri, long startedAt) {
        MessageDatabase.getInstance().store.setStartedAtTs(queueId(uri), startedAt);
    }

    /** Marks the entry failed, so that progress passes skip it until the user retries. */
    public void markFailed(Uri uri) {
        Logger2.debug("Txtr:mms", "%s: markFailed(%s)", this, uri);
        MessageDatabase.getInstance().store.setFailedMms(queueId(uri), true);
    }

    /**
     * Stores the entry's new state and, for a message being sent, its delivery info, then tells the
     * conversation's observers.
     */
    public void updateState(Uri uri, int state, PendingMessage entry) {
        updateStatus(uri, state, entry);
    }
}
