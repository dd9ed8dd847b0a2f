package com.qualezo.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The link between our messages and the system SMS/MMS provider used by SyncManager: the id_map
 * rows that pair our messages with provider rows, and the initial import of the provider's
 * conversations and texts into our database.
 */
public class ReadTracker {
    /** Provider box types (Telephony.Sms.MESSAGE_TYPE_*) of received and of failed texts. */
    public static final int TYPE_INBOX = 1;
    public static final int TYPE_FAILED = 5;
    /** MMS message box (Telephony.Mms.MESSAGE_BOX_INBOX) of received MMS. */
    public static final int BOX_INBOX = 1;
    /** MMS address type of the sender (PduHeaders.FROM). */
    public static final int ADDRESS_FROM = 137;

    public final Context context;
    public final SyncManager manager;
    /** Our database. */
    public final MessageDatabase messageStore;
    /** Our tables: id_map, sync_queue and the convos being imported. */
    public final MessageStore syncDb;
    /** The system provider. */
    public final TelephonyMessageStore telephony;

    public ReadTracker(Context context, SyncManager manager, MessageDatabase database) {
        this.context = context;
        this.manager = manager;
        this.messageStore = database;
        this.syncDb = database.store;
        this.telephony = new TelephonyMessageStore(context, database.resolver);
    }

    /** The mapping of our message (kind 0 SMS, 1 MMS part), or null when it has none. */
    public PendingItem findMapping(int kind, long ourId) {
        return first(syncDb.getIdMapByKindAndOurId(kind, ourId));
    }

    /** The mapping with this id_map id, or null when it is gone. */
    public PendingItem findMappingById(long id) {
        return first(syncDb.getIdMapById(id));
    }

    public final PendingItem first(MessageCursor3 rows) {
        try {
            return rows.cursor.moveToNext() ? PendingItem.from(rows) : null;
        } finally {
            CommonUtils2.closeQuietly(rows);
        }
    }

    public void addMapping(int kind, long ourConvoId, long ourId, long providerId, long queueId) {
        syncDb.insertIdMap(kind, ourConvoId, ourId, providerId, queueId);
    }

    public void removeMapping(long id) {
        syncDb.deleteIdMap(id);
    }

    /**
     * First stage of the initial sync: every provider conversation gets a conversation of ours
     * (found by its participants, else created) that records the provider thread id and is marked
     * sync state 20, so the next stages import its texts.
     */
    public void prepareInitialSync() {
        ConversationCursor threads = telephony.queryConversations();
        try {
            while (threads.cursor.moveToNext()) {
                final long threadId = threads.getThreadId();
                String recipientIds = threads.getRecipientIds();
                final RecipientList participants = recipientIds == null ? null : telephony.parseAddresses(recipientIds);
                if (participants == null || participants.isEmpty()) {
                    Logger2.log("Txtr:syn", "%s: thread %d has no participants, skipping", this, threadId);
                    continue;
                }
                final long date = threads.getDate();
                final String snippet = threads.getSnippet();
                messageStore.inTransaction(() -> addThread(threadId, participants, date, snippet));
            }
        } finally {
            CommonUtils2.closeQuietly(threads);
        }
        messageStore.notifyConvoChanged(true);
    }

    public final void addThread(long threadId, RecipientList participants, long date, String snippet) {
        MessageCursor2 c = syncDb.getConvoByParticipants(participants);
        try {
            if (c.cursor.moveToFirst()) {
                ConversationThread convo = c.toModel();
                convo.builtinThreadIds.add(threadId);
                ContentValues values = new ContentValues();
                values.put("builtin_thread_ids", convo.builtinThreadIds.ids);
                values.put("sync_in_state", 20);
                syncDb.database.update("convos", values, "_id = ?", new String[]{String.valueOf(convo.threadId)});
                return;
            }
        } finally {
            CommonUtils2.closeQuietly(c);
        }
        // As for a conversation started here: recipient settings and contact details first
        messageStore.fillRecipientMeta(participants);
        messageStore.contacts.fillAllContactDetails(participants);
        ConversationThread convo = new ConversationThread();
        convo.threadId = -1;
        convo.participants = participants;
        convo.builtinThreadIds = new ThreadIdSet();
        convo.builtinThreadIds.add(threadId);
        convo.lastMessageText = snippet;
        convo.lastMessageWhen = date;
        convo.syncInState = 20;
        syncDb.insertConvo(convo, 2);
        NotificationChannels.getInstance().createChannelIfMissing(participants);
    }

    /**
     * Imports the texts and MMS of the conversation's provider threads, newest first: the rows
     * after the first {@code offset}, at most {@code limit} of them (0 = all the rest). Rows
     * already linked to a message of ours are skipped; each imported one gets its id_map row. The
     * state-20 pass (offset 0) also makes the newest message the conversation's last message;
     * later passes only add older messages and their unread count. The conversation then moves
     * to the next state (20 to 10, 10 to 0).
     */
    public void syncConversation(final ConversationThread convo, int offset, int limit, final int lastSyncState, SyncStats stats) {
        final List<Item> imported = new ArrayList<>();
        if (convo.builtinThreadIds != null) {
            for (long threadId : convo.builtinThreadIds.threadIds) {
                SmsCursor rows = telephony.queryMessagesInThread(threadId, limit > 0 ? offset + limit : 0, "DESC");
                try {
                    int index = 0;
                    while (rows.cursor.moveToNext()) {
                        if (index++ < offset) {
                            continue;
                        }
                        int kind = "mms".equals(rows.getTransportType()) ? 1 : 0;
                        if (first(syncDb.getIdMapByKindAndBuiltinId(kind, rows.getId())) != null) {
                            continue;
                        }
                        Item item = kind == 0 ? toItem(convo, rows) : toMmsItem(convo, rows);
                        if (kind == 0 || !item.parts.isEmpty()) {
                            imported.add(item);
                        }
                    }
                } finally {
                    CommonUtils2.closeQuietly(rows);
                }
            }
        }

        final boolean firstPass = offset == 0;
        messageStore.inTransaction(() -> {
            int unread = 0;
            Item newest = null;
            for (Item item : imported) {
                // lastUpdate carries the provider's id of the message until it is linked here
                long providerId = item.lastUpdate;
                item.lastUpdate = -1;
                if (item.kind == 0) {
                    syncDb.insertMessage(item, null);
                    syncDb.insertIdMap(0, convo.threadId, item.messageId, providerId, -1L);
                } else {
                    messageStore.replaceMessage(item);
                    for (AttachmentData part : item.parts) {
                        syncDb.insertIdMap(1, convo.threadId, part.attachId, providerId, item.queueId);
                    }
                }
                if (item.isVisible) {
                    unread++;
                }
                if (newest == null || item.timestamp > newest.timestamp) {
                    newest = item;
                }
            }
            if (firstPass && newest != null) {
                syncDb.updateConvoAfterMessage(convo.threadId, MessageDatabase.UpdateType.DIFF, unread,
                        newest.getDisplayText(), newest.getBoxType(), newest.timestamp);
            } else if (unread != 0) {
                syncDb.addUnreadCount(convo.threadId, unread);
            }
            syncDb.setSyncInState(convo.threadId, Math.max(0, lastSyncState - 10));
        });
        Logger2.log("Txtr:syn", "%s: convo %d: imported %d messages (state %d)", this, convo.threadId, imported.size(), lastSyncState);
        messageStore.notifyConvoObserver(convo.threadId, null, true);
    }

    /** Our text for the provider's SMS row the cursor is on. */
    public final Item toItem(ConversationThread convo, SmsCursor row) {
        Item item = newItem(convo, 0, row.getType() == TYPE_INBOX ? 0 : 1, row);
        item.rawText = row.getText();
        item.timestamp = row.getDate();
        item.mmsTimestamp = row.getDateSent();
        item.subjectText = row.getServiceCenter();
        item.isSaved = row.getType() == TYPE_FAILED;
        item.mediaInfo = item.direction == 1 ? sentAttempts(convo, item.isSaved) : null;
        return item;
    }

    /**
     * Our MMS for the provider's MMS row the cursor is on, with its parts (the SMIL layout part
     * left out); media parts point at the provider's part rows, text parts carry their text.
     */
    public final Item toMmsItem(ConversationThread convo, SmsCursor row) {
        long providerId = row.getId();
        Item item = newItem(convo, 1, row.getMsgBox() == BOX_INBOX ? 0 : 1, row);
        item.timestamp = row.getDateMillis();
        item.mediaInfo = item.direction == 1 ? sentAttempts(convo, false) : null;
        if (item.direction == 0) {
            item.senderAddress = mmsSender(providerId);
        }
        Cursor parts = telephony.resolver.query(Uri.parse("content://mms/" + providerId + "/part"),
                new String[]{"_id", "ct", "text", "cl", "name"}, null, null, "seq");
        if (parts == null) {
            return item;
        }
        try {
            while (parts.moveToNext()) {
                String type = parts.getString(1);
                if ("application/smil".equals(type)) {
                    continue;
                }
                AttachmentData part = new AttachmentData();
                part.contentType = type;
                part.text = parts.getString(2);
                part.fileName = parts.isNull(3) ? parts.getString(4) : parts.getString(3);
                part.timestamp = item.timestamp;
                if (!part.isText()) {
                    part.data = new UriInputSource(telephony.resolver, MmsUtils.mmsPartUri(parts.getLong(0)));
                }
                item.parts.add(part);
            }
        } finally {
            CommonUtils2.closeQuietly(parts);
        }
        return item;
    }

    public final Item newItem(ConversationThread convo, int kind, int direction, SmsCursor row) {
        Item item = new Item();
        item.convoId = convo.threadId;
        item.participants = convo.participants;
        item.kind = kind;
        item.direction = direction;
        item.subId = row.getSubscriptionId();
        item.lastUpdate = row.getId();
        // isVisible is the unread flag and isDraft the locked flag
        item.isVisible = direction == 0 && row.getRead() == 0;
        item.isDraft = row.isLocked() == 1;
        return item;
    }

    /** The sender of a received MMS (its "from" address row), or null when it has none. */
    public final String mmsSender(long providerId) {
        Cursor c = telephony.resolver.query(Uri.parse("content://mms/" + providerId + "/addr"),
                new String[]{"address"}, "type = ?", new String[]{String.valueOf(ADDRESS_FROM)}, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            CommonUtils2.closeQuietly(c);
        }
    }

    /** Delivery attempts of a message the provider already sent: one finished attempt a recipient. */
    public final SlotList sentAttempts(ConversationThread convo, boolean failed) {
        SlotList attempts = new SlotList().padTo(convo.participants.size());
        for (DeliveryAttempt attempt : attempts) {
            attempt.segments.add(new DeliveryAttempt.Segment());
            attempt.segments.last().sent = true;
            attempt.setFailed(failed);
        }
        return attempts;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
