/*
 * Stores messages and conversations in one SQLite database and keeps the matching files on disk in
 * per-purpose caches. The tables are convos, messages, sms_queue and mms_queue for outgoing work,
 * id_map for links to the system provider's ids, plus contact_settings, signatures,
 * vibrate_patterns and sync_queue. Read methods build SQL, run it through the SqlDatabase wrapper
 * or its db handle, and return the raw Cursor wrapped in a typed cursor class. Write methods use
 * ContentValues or one reused compiled insert statement, and those that touch bodies, thumbnails,
 * contact photos or MMS PDUs also write or delete the matching FileCache2 entries, keyed by convo
 * id and message or queue id. Changes to a convo's unread count are announced by posting a
 * TimedRequest on the app bus.
 */
package com.qualezo.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The state kept between calls is the database handle, the file caches built in the constructor
 * and the compiled insert statement that insertMessage creates on first use.
 */
public class MessageStore {
    /**
     * Shared zero-length argument array for queries whose values are written into the SQL text or
     * that have no placeholders.
     */
    public static final String[] EMPTY_ARGS = new String[0];
    /**
     * Monitor that serializes every use of insertStatement in insertMessage; no other method in
     * this class locks on it.
     */
    public final Object insertLock = new Object();
    public File baseDir;
    /**
     * Contact photos per convo: slot 0 holds the convo thumbnail and slots from 10 upward hold
     * group members' photos, as written by saveConvoImages.
     */
    public FileCache2 contactThumbFiles;
    /**
     * Reads and updates mostly go straight to database.db, while inserts and some queries go
     * through database.insert and database.query.
     */
    public SqlDatabase database;
    public FileCache2 previewFiles;
    public FileCache2 mediaBodyFiles;
    public FileCache2 mediaThumbFiles;
    /**
     * Raw MMS PDU bytes, stored under convo key 0 and the mms_queue id rather than under a real
     * convo id.
     */
    public FileCache2 queuePduFiles;
    public final ScratchDirectory scratchFiles;
    /**
     * Compiled messages insert, created lazily inside insertMessage and reused afterwards; it is
     * read and written only while insertLock is held.
     */
    public SqlStatementHelper insertStatement;
    public Context context;

    /**
     * Each cache is rooted at its own named subdirectory of baseDir, built with a fresh
     * DirectoryBuilder each time so the names never stack onto one another; the database is not
     * queried here.
     */
    public MessageStore(File baseDir, SqlDatabase database, Context context) {
        this.baseDir = baseDir;
        this.database = database;
        this.context = context;

        DirectoryBuilder mediaBodyDir = new DirectoryBuilder(baseDir);
        mediaBodyDir.appendDirectory("media-body");
        mediaBodyFiles = new FileCache2(mediaBodyDir.directory);
        DirectoryBuilder mediaThumbDir = new DirectoryBuilder(baseDir);
        mediaThumbDir.appendDirectory("media-thumb");
        mediaThumbFiles = new FileCache2(mediaThumbDir.directory);
        DirectoryBuilder contactThumbDir = new DirectoryBuilder(baseDir);
        contactThumbDir.appendDirectory("contact-thumb");
        contactThumbFiles = new FileCache2(contactThumbDir.directory);
        DirectoryBuilder queuePduDir = new DirectoryBuilder(baseDir);
        queuePduDir.appendDirectory("queue-pdu");
        queuePduFiles = new FileCache2(queuePduDir.directory);
        DirectoryBuilder previewDir = new DirectoryBuilder(baseDir);
        previewDir.appendDirectory("preview");
        previewFiles = new FileCache2(previewDir.directory);
        DirectoryBuilder scratchDir = new DirectoryBuilder(baseDir);
        scratchDir.appendDirectory("scratch");
        scratchFiles = new ScratchDirectory(context, scratchDir.directory);
    }

    /**
     * @param name Name of sequence
     * @return the next value of the sequence, or 0 if the sequence was just created
     */
    public long nextSequence(String name) {
        // Reads the counter SQLite keeps in sqlite_sequence for the named table, with -1 as the
        // marker for a missing row, since values this method stores start at 0.
        long existingSeq = queryLong(
                "select seq from sqlite_sequence where name = ?",
                new String[]{name},
                -1L);
        // First use creates the row at 0 and returns 0 without incrementing, so the following call
        // returns 1.
        if (existingSeq == -1) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("seq", 0L);
            database.insert("sqlite_sequence", values, 2);
            return 0;
        }

        // Example: a stored seq of 41 is written back as 42 and 42 is returned.
        long newSeq = existingSeq + 1;
        ContentValues values = new ContentValues();
        values.put("seq", newSeq);
        database.db.update("sqlite_sequence", values, "name = ?", new String[]{name});
        return newSeq;
    }

    /**
     * Rewrites the convo's serialized participants and its lookup key, then, for group recipients
     * only, keeps the DISPLAY_NAME contact setting in step with participants.displayName under
     * that new lookup key.
     */
    public void updateConversation(long convoId, RecipientList participants) {
        String lookupKey = participants.getName();
        ContentValues values = new ContentValues();
        values.put("participants", Logger2.toBytes(participants));
        values.put("lookup_key", lookupKey);
        database.db.update("convos", values, "_id = ?", new String[]{String.valueOf(convoId)});

        if (participants.isGroup()) {
            String key = SettingKeys.SETTINGS.DISPLAY_NAME.key;
            if (participants.hasDisplayName()) {
                String value = participants.displayName;
                ContentValues displayNameValues = new ContentValues();
                displayNameValues.put("value", value);
                // Tries an update first and inserts only when no row matched, so an existing
                // setting is overwritten in place and at most one new row is added per call.
                boolean exists = database.db.update("contact_settings",
                        displayNameValues,
                        "lookup_key = ? and key = ?",
                        new String[]{lookupKey, key}) > 0;

                if (!exists) {
                    insertContactSetting(lookupKey, key, participants.displayName);
                }
            } else {
                // A group without a display name loses any stored one; for a non-group recipient
                // list the settings table is not touched at all.
                database.db.delete("contact_settings", "lookup_key = ? and key = ?", new String[]{lookupKey, key});
            }
        }
    }

    /**
     * Subtracts one from the number of this convo's messages at or after ts. Example: five such
     * messages give 4. count(*) always yields a row, so the 0 default is never used, and no
     * matching message gives -1.
     */
    public int countMessagesAfter(long convoId, long ts) {
        return (int)queryLong(
                "select count(*) - 1 from messages where convo_id = ? and ts >= " + ts,
                new String[]{String.valueOf(convoId)},
                0L);
    }

    /**
     * Same count, but the lower bound is the ts of message ourId read by a subquery; if that id
     * has no row the subquery is null, no row passes ts >= null, and the result is -1.
     */
    public int countMessagesAfterMessage(long convoId, long ourId) {
        return (int)queryLong(
                "select count(*) - 1 from messages where convo_id = ? and ts >= (select ts from messages where _id = ?)",
                new String[]{String.valueOf(convoId), String.valueOf(ourId)},
                0L);
    }

    public void setSyncInState(long convoId, int syncInState) {
        ContentValues values = new ContentValues();
        values.put("sync_in_state", syncInState);
        database.db.update("convos", values, "_id = ?", new String[]{String.valueOf(convoId)});
    }

    /**
     * diff may be negative to lower the count; the SQL runs even for 0, but the DIFF event is
     * posted only for a nonzero change, so listeners hear only about real movement.
     */
    public void addUnreadCount(long convoId, int diff) {
        database.db.execSQL("update convos set unread_count = unread_count + " + diff + " where _id = " + convoId, EMPTY_ARGS);
        if (diff != 0) {
            App.getBus().post(new TimedRequest(convoId, MessageDatabase.UpdateType.DIFF, diff));
        }
    }

    /**
     * Returns 1 only when the message exists and was still unread, 0 otherwise, because the unread
     * = 1 condition skips rows already read; convos.unread_count is left as it is.
     */
    public int markMessageRead(long id) {
        ContentValues values = new ContentValues();
        values.put("unread", false);
        return database.db.update("messages", values, "_id = " + id + " and unread = 1", EMPTY_ARGS);
    }

    /**
     * Clears the flag only on messages newer than the SmartDateFormatter.weekAgoMillis() cutoff,
     * so older unread rows keep their flag; returns how many rows changed.
     */
    public int markConvoRead(long convoId) {
        ContentValues values = new ContentValues();
        values.put("unread", false);
        return database.db.update("messages", values,
                "unread = 1 and convo_id = " + convoId + " and ts > " + SmartDateFormatter.weekAgoMillis(),
                EMPTY_ARGS);
    }

    /**
     * Like markConvoRead but bounded on both sides: only messages after the same cutoff and at or
     * before the given ts are marked read.
     */
    public int markConvoReadUpTo(long convoId, long ts) {
        ContentValues values = new ContentValues();
        values.put("unread", false);
        return database.db.update("messages", values,
                "unread = 1 and convo_id = " + convoId + " and ts <= " + ts + " and ts > " + SmartDateFormatter.weekAgoMillis(),
                EMPTY_ARGS);
    }

    /**
     * Convo row by id with 13 columns; getConvoByParticipants uses the same list with pinned added
     * as a 14th column.
     */
    public MessageCursor2 getConvo(long convoId) {
        Cursor c = database.db.rawQuery(
                "select _id, participants, lookup_key, unread_count, last_message_text, last_message_failed, ts, builtin_thread_ids, sync_in_state, last_message_attr, last_message_ts, draft, draft_ts from convos where _id = ?",
                new String[]{String.valueOf(convoId)});
        return new MessageCursor2(c);
    }

    /**
     * Finds the convo by the lookup key that participants.getName() produces, the same value
     * insertConvo and updateConversation store in lookup_key.
     */
    public MessageCursor2 getConvoByParticipants(RecipientList participants) {
        Cursor c = database.db.rawQuery(
                "select _id, participants, lookup_key, unread_count, last_message_text, last_message_failed, ts, builtin_thread_ids, sync_in_state, last_message_attr, last_message_ts, draft, draft_ts, pinned from convos where lookup_key = ?",
                new String[]{participants.getName()});
        return new MessageCursor2(c);
    }

    /**
     * Newest convos first by ts, leaving out any whose lookup_key has a BLOCKED setting with value
     * 'true'; limit is bound as a string argument.
     */
    public MessageCursor2 getUnblockedConvos(long limit) {
        return new MessageCursor2(database.query(
                "select _id, participants, lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, ts, builtin_thread_ids, sync_in_state from convos where " +
                        "lookup_key not in " +
                        "(select lookup_key from contact_settings as csbl where csbl.key = '" +
                        SettingKeys.SETTINGS.BLOCKED.key +
                        "' and csbl.value = 'true') " +
                        "order by ts desc limit ?",
                new String[]{String.valueOf(limit)}
        ));
    }

    /**
     * id_map rows pair a message here (our_convo_id, our_id) with a system provider id
     * (builtin_id) and a queue id, per kind.
     */
    public MessageCursor3 getIdMapById(long id) {
        Cursor c = database.db.rawQuery(
                "select _id, kind, our_convo_id, our_id, builtin_id, queue_id from id_map where _id = ?",
                new String[]{String.valueOf(id)});
        return new MessageCursor3(c);
    }

    public MessageCursor3 getIdMapByOurConvoId(long ourConvoId) {
        Cursor c = database.db.rawQuery(
                "select _id, kind, our_convo_id, our_id, builtin_id, queue_id from id_map where our_convo_id = ?",
                new String[]{String.valueOf(ourConvoId)});
        return new MessageCursor3(c);
    }

    /**
     * cast(kind as text) compares kind as text with the string-bound argument, so kind 1 matches
     * "1". The nulls at positions 9 and 11 hold the places that other message queries here fill
     * (participants sits at 11), keeping one column layout for MessageCursor.
     */
    public final MessageCursor getQueuedMessagesByKind(long queueId, int kind) {
        Cursor c = database.db.rawQuery(
                "select _id, text, ts, direction, failed, convo_id, delivery_info, kind, " +
                        "null, locked, null, originator, mms_unique_id, part_content_type, part_mms_state, " +
                        "queue_id, message_center_ts, part_name, part_filename, ts_to_send, " +
                        "message_center_address, part_body_policy, sub_id " +
                        "from messages " +
                        "where queue_id = ? and cast(kind as text) = ? " +
                        "order by _id asc",
                new String[]{String.valueOf(queueId), String.valueOf(kind)});
        return new MessageCursor(c, null, mediaBodyFiles);
    }

    /**
     * Uses kind 1, which the hasBuiltinId documentation gives as MMS.
     */
    public MessageCursor getQueuedMessages(long queueId) {
        return getQueuedMessagesByKind(queueId, 1);
    }

    public ContactRowCursor getSignature(long sigId) {
        return new ContactRowCursor(database.query(
                "select _id, sig from signatures where _id = " + sigId,
                EMPTY_ARGS));
    }

    /**
     * Joins convos to fill the participants column, keeps unread direction 0 rows of one convo,
     * and returns at most the newest by ts; an empty cursor means no such message.
     */
    public MessageCursor getLatestUnreadIncoming(long convoId) {
        Cursor c = database.query(
                "select msg._id, msg.text, msg.ts, msg.direction, msg.failed, " +
                        "msg.convo_id, msg.delivery_info, msg.kind, " +
                        "null, msg.locked, con.participants, msg.originator, msg.mms_unique_id, " +
                        "msg.part_content_type, msg.part_mms_state, " +
                        "queue_id, msg.message_center_ts, null, null, " +
                        "msg.ts_to_send, msg.message_center_address, msg.part_body_policy, msg.sub_id " +
                        "from messages msg join convos con on (con._id = msg.convo_id) " +
                        "where msg.direction = 0" +
                        " and msg.unread = 1" +
                        " and con._id = " + convoId +
                        " order by msg.ts desc" +
                        " limit 1",
                EMPTY_ARGS);
        return new MessageCursor(c, mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * True when a message of the kind (0 SMS, 1 MMS) is already linked to the system provider's
     * message builtinId.
     */
    public boolean hasBuiltinId(int kind, long builtinId) {
        // moveToFirst is true exactly when the limit 1 query found a row, and the finally block
        // closes the cursor on both outcomes.
        Cursor c = database.query("select 1 from messages where kind = ? and builtin_message_id = ? limit 1",
                new String[] { String.valueOf(kind), String.valueOf(builtinId) });
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * MMS rows (kind 1) whose part type starts with image/ or video/, oldest first; _id breaks
     * ties between equal timestamps so the order is stable.
     */
    public CursorRow getMediaParts(long convoId) {
        Cursor c = database.db.rawQuery(
                "select _id, convo_id, locked from messages " +
                        "where convo_id = ? " +
                        "and kind = 1 " +
                        "and (part_content_type like 'image/%' or part_content_type like 'video/%') " +
                        "order by ts, _id", new String[]{String.valueOf(convoId)});
        return new CursorRow(c, mediaThumbFiles);
    }

    /**
     * Counts the same rows getMediaParts returns; since count(*) always yields one row, the -1
     * default is never returned.
     */
    public int countMediaMessages(long convoId) {
        return queryInt(
                "select count(*) from messages where convo_id = ? and kind = 1 and (part_content_type like 'image/%' or part_content_type like 'video/%')",
                new String[]{String.valueOf(convoId)},
                -1);
    }

    /**
     * One message with its convo's participants joined in and unread appended as a 24th column;
     * the join is inner, so a message whose convo row is missing yields no row.
     */
    public MessageCursor getMessage(long messageId) {
        return new MessageCursor(database.db.rawQuery(
                "select msg._id, msg.text, msg.ts, msg.direction, msg.failed, " +
                        "msg.convo_id, msg.delivery_info, msg.kind, " +
                        "null, msg.locked, con.participants, msg.originator, msg.mms_unique_id, " +
                        "msg.part_content_type, msg.part_mms_state, " +
                        "queue_id, msg.message_center_ts, null, null, " +
                        "msg.ts_to_send, msg.message_center_address, msg.part_body_policy, msg.sub_id, " +
                        "msg.unread " +
                        "from messages msg join convos con on (con._id = msg.convo_id) " +
                        "where msg._id = ?",
                new String[]{String.valueOf(messageId)}), mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * Groups by local calendar day after turning the millisecond ts into seconds for date().
     * Example: three messages on one local day give a single row, whose ts SQLite takes from one
     * row of that group because the bare column is not aggregated.
     */
    public CursorHolder getMessageDates(long convoId) {
        Cursor c = database.db.rawQuery(
                "select ts from messages " +
                        "where convo_id = ? " +
                        "group by date(ts/1000, 'unixepoch', 'localtime') " +
                        "order by ts", new String[]{"" + convoId});
        return new CursorHolder(c);
    }

    /**
     * Whole convo in reading order, oldest first, with _id ordering messages that share a
     * timestamp.
     */
    public MessageCursor getMessagesForConvo(long convoId) {
        Cursor c = database.db.rawQuery(
                "select _id, text, ts, direction, failed, convo_id, delivery_info, " +
                        "kind, null, locked, null, originator, mms_unique_id, " +
                        "part_content_type, part_mms_state, queue_id, message_center_ts, " +
                        "null, null, ts_to_send, null, part_body_policy, sub_id " +
                        "from messages where convo_id = ? order by ts asc, _id asc", new String[]{String.valueOf(convoId)});
        return new MessageCursor(c, mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * Unread rows newer than the weekAgoMillis cutoff, newest first; position 7 is null here in
     * place of delivery_info.
     */
    public MessageCursor getUnreadMessages(long convoId) {
        return new MessageCursor(database.query(
                "select _id, text, ts, direction, failed, convo_id, null, " +
                        "kind, null, locked, null, originator, mms_unique_id, " +
                        "part_content_type, part_mms_state, queue_id, message_center_ts, " +
                        "null, null, ts_to_send, message_center_address, part_body_policy, sub_id " +
                        "from messages where convo_id = " + convoId +
                        " and unread = 1 and ts > " + SmartDateFormatter.weekAgoMillis() +
                        " order by ts desc, _id desc",
                EMPTY_ARGS), mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * The left outer joins keep the queue row even when no MMS message or convo is linked, and
     * then delivery_info and participants come back null; limit 1 keeps a single row if several
     * kind 1 messages share this queue id.
     */
    public MmsQueueCursor getMmsQueueItem(long queueId) {
        Cursor c = database.db.rawQuery(
                "select mmq._id, mmq.ts, mmq.mms_state, mmq.mms_content_location, mmq.started_at_ts, mmq.failed, msg.delivery_info, con.participants, mmq.sub_id, mmq.try_count, mmq.not_before_ts " +
                        "from mms_queue mmq " +
                        "left outer join messages msg on (mmq._id = msg.queue_id and msg.kind = 1) " +
                        "left outer join convos con on (con._id = msg.convo_id) " +
                        "where mmq._id = ? limit 1",
                new String[]{String.valueOf(queueId)});
        return new MmsQueueCursor(c, queuePduFiles);
    }

    /**
     * Newest-first paging where offset counts rows skipped from the newest end. Example: offset 20
     * and limit 20 return the 21st to 40th newest messages.
     */
    public MessageCursor getMessagesPage(
            long convoId, int offset, int limit) {
        Cursor c = database.db.rawQuery(
                "select _id, text, ts, direction, failed, convo_id, delivery_info, kind, " +
                        "null, locked, null, originator, mms_unique_id, " +
                        "part_content_type, part_mms_state, queue_id, message_center_ts, " +
                        "null, null, ts_to_send, null, part_body_policy, sub_id, unread " +
                        "from messages " +
                        "where convo_id = ? " +
                        "order by ts desc, _id desc " +
                        "limit ? offset ?",
                new String[]{String.valueOf(convoId), String.valueOf(limit), String.valueOf(offset)});
        return new MessageCursor(c, mediaThumbFiles, mediaBodyFiles);
    }

    public MessageCursor getMessagesPageFiltered(
            long convoId, int filter, int offset, int limit) {
        // Filter 1 keeps rows that are neither SMS (kind 0) nor text/plain parts; any other value
        // keeps only those. An MMS row with a null part_content_type makes the bracket null, and
        // not null is also null, so that row is dropped under both filters.
        String filterToApply = filter == 1
                ? "not" + "(kind = 0 or part_content_type like 'text/plain')"
                : "(kind = 0 or part_content_type like 'text/plain')";

        Cursor c = database.query("select _id, text, ts, direction, failed, convo_id, delivery_info, kind, " +
                        "null, locked, null, originator, mms_unique_id, " +
                        "part_content_type, part_mms_state, queue_id, message_center_ts, " +
                        "null, null, ts_to_send, null, part_body_policy, sub_id, unread " +
                        "from messages " +
                        "where convo_id = ? " +
                        "and " + filterToApply + " " +
                        "order by ts desc, _id desc " +
                        "limit ? offset ?",
                new String[]{String.valueOf(convoId), String.valueOf(limit), String.valueOf(offset)});
        return new MessageCursor(c, mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * Queued sync commands in insertion order, as written by insertSyncQueue.
     */
    public SyncQueueCursor getSyncQueue() {
        Cursor c = database.db.rawQuery("select _id, command, message_id, participants, include_locked from sync_queue order by _id", EMPTY_ARGS);
        return new SyncQueueCursor(c);
    }

    public ContactSettingsCursor getContactSettings(String name) {
        Cursor c = database.db.rawQuery("select _id, key, value from contact_settings where lookup_key = ?", new String[]{name});
        return new ContactSettingsCursor(c);
    }

    /**
     * Rows for one setting key across every lookup key; unlike getContactSettings this also
     * returns lookup_key as a fourth column.
     */
    public ContactSettingsCursor getContactSettingsByKey(String key) {
        Cursor c = database.db.rawQuery("select _id, key, value, lookup_key from contact_settings where key = ?", new String[]{key});
        return new ContactSettingsCursor(c);
    }

    public MessageCursor2 getConvosByKeys(List<String> lookupKeys) {
        // Wraps each string in single quotes and joins them with commas for the IN list. Example:
        // a and b give 'a','b'. The list is matched against contact_settings.key, and convos
        // holding any such setting are returned unless blocked.
        StringBuilder str = new StringBuilder();
        for (String lookupKey : lookupKeys) {
            if (str.length() != 0) {
                str.append(',');
            }
            str.append("'");
            str.append(lookupKey);
            str.append("'");
        }
        return new MessageCursor2(database.query(
                "select _id, participants, lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, ts, builtin_thread_ids, sync_in_state from convos c " +
                        "where c.lookup_key in (" +
                        "select lookup_key from contact_settings cs where cs.key in (" +
                        str.toString() +
                        ")) and c.lookup_key not in " +
                        "(select lookup_key from contact_settings as csbl where csbl.key = '" +
                        SettingKeys.SETTINGS.BLOCKED.key + "' and csbl.value = 'true')",
                EMPTY_ARGS
        ));
    }

    /**
     * Inner join on a BLOCKED setting with value 'true'; position 7 here carries last_message_ts
     * where the other convo lists put ts.
     */
    public MessageCursor2 getBlockedConvos() {
        return new MessageCursor2(database.query(
                "select c._id, participants, c.lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, last_message_ts, builtin_thread_ids from convos as c " +
                        "join contact_settings as cs on c.lookup_key = cs.lookup_key " +
                        "where cs.key = '" + SettingKeys.SETTINGS.BLOCKED.key + "'" +
                        " and cs.value = 'true'",
                EMPTY_ARGS
        ));
    }

    public MessageCursor2 getTopConvos(int count, RecipientList participants) {
        // 90 * 24 * 3600 is 7,776,000 as an int, and multiplying by 1000L turns it into
        // 7,776,000,000 ms as a long, so the int part never overflows.
        long since = System.currentTimeMillis() - 90 * 24 * 3600 * 1000L;
        // Scores each convo by its direction 1 messages inside the window and adds 1,000,000 when
        // pinned, so pinned convos rank first. Example: pinned with 3 gives 1,000,003 and unpinned
        // with 50 gives 50. Convos with no such message are absent even when pinned, because the
        // counts are inner joined; blocked convos and the convo whose lookup_key equals
        // participants' name are excluded.
        return new MessageCursor2(database.query(
                "select _id, participants, cnt from ( " +
                        "    select _id, participants, cnts.cnt + (case when c.pinned = 1 then 1000000 else 0 end) as cnt " +
                        "    from convos c join (select m.convo_id, count(*) as cnt from messages m " +
                        "    where m.direction = 1" +
                        " and m.ts > " + since + " group by m.convo_id) cnts " +
                        "    on (c._id = cnts.convo_id) where c.lookup_key not in (select lookup_key from " +
                        "contact_settings as csbl where csbl.key = '" +
                        SettingKeys.SETTINGS.BLOCKED.key + "' and csbl.value = 'true') " +
                        "and c.lookup_key <> ? " +
                        ") order by cnt desc limit ?",
                new String[]{participants.getName(), String.valueOf(count)}
        ));
    }

    /**
     * locked is written into the SQL as 1 or 0 to match the stored flag.
     */
    public IdCursorWrapper getLockedMessageIds(long convoId, boolean locked) {
        return new IdCursorWrapper(database.query(
                "select _id from messages where convo_id = " + convoId + " and locked = " + (locked ? "1" : "0"),
                EMPTY_ARGS));
    }

    /**
     * unread_count <> 0 also keeps convos whose count is below zero.
     */
    public MessageCursor2 getUnreadConvos() {
        Cursor c = database.db.rawQuery(
                "select _id, participants, lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, ts, builtin_thread_ids, sync_in_state from convos " +
                        "where unread_count <> 0 order by ts desc",
                EMPTY_ARGS);
        return new MessageCursor2(c);
    }

    /**
     * count(*) always yields one row, so the -1 default is not returned.
     */
    public int countMessages(long convoId) {
        return queryInt(
                "select count(*) from messages where convo_id = " + convoId,
                EMPTY_ARGS,
                -1);
    }

    /**
     * Latest SMS rows (kind 0) with direction 0, newest first; limit is written into the SQL text.
     */
    public MessageCursor getRecentIncomingMessages(long convoId, int limit) {
        return new MessageCursor(database.query(
                "select _id, text, ts, direction, failed, convo_id, null, " +
                        "kind, null, locked, null, originator, mms_unique_id, " +
                        "part_content_type, part_mms_state, queue_id, message_center_ts, " +
                        "part_name, part_filename, ts_to_send, message_center_address, part_body_policy, " +
                        "sub_id " +
                        "from messages " +
                        "where direction = 0" +
                        " and kind = 0" +
                        " and convo_id = " + convoId + " " +
                        "order by ts desc, _id desc " +
                        "limit " + limit,
                EMPTY_ARGS), mediaThumbFiles, mediaBodyFiles);
    }

    public MessageCursor searchMessages(
            List<Long> convoIds,
            String query,
            int filter,
            int count) {
        // The early return needs all three inputs empty; if any one is set the query below runs.
        if (convoIds.size() == 0 &&
                TextUtils.isEmpty(query) &&
                filter == 0) {
            // We received an empty search for anything, don't show messages.
            return new MessageCursor(null, null, null);
        }

        // Joins the convo ids with commas for the IN list, so ids 3, 8 and 12 become 3,8,12; the
        // capacity of six chars per id only sizes the builder.
        StringBuilder list = new StringBuilder(convoIds.size() * 6);
        String sep = "";
        for (Long convoId : convoIds) {
            list.append(sep);
            list.append(convoId);
            sep = ",";
        }

        String[] args = EMPTY_ARGS;
        String moreConditions;
        // Text search binds %query% as the only argument. With no text but some convo ids, 1 = 0
        // shuts off the message branch so only convo rows come back. With neither, messages are
        // selected by the filter alone.
        if (!TextUtils.isEmpty(query)) {
            moreConditions = " and msg.text like ? ";
            args = new String[]{"%" + query + "%"};
        } else if (convoIds.size() > 0) {
            moreConditions = " and 1 = 0";
        } else {
            moreConditions = "";
        }
        String filterConditions;
        // Filter 1 keeps locked messages and 2 keeps those with a nonzero ts_to_send; any other
        // value adds no condition.
        if (filter == 1) {
            filterConditions = " and msg.locked = 1 ";
        } else if (filter == 2) {
            filterConditions = " and msg.ts_to_send != 0 ";
        } else {
            filterConditions = "";
        }
        // The first select yields one row per listed convo with -1 as _id and sort_order 1; the
        // second yields matching messages from unblocked convos with sort_order 2. Both have 24
        // columns so union can merge them; convo rows come first, messages follow newest first,
        // count caps the merged total, and union drops exact duplicate rows.
        Cursor c = database.query("select -1 as _id, null, null, null, null, " +
                        "con._id as convo_id, null, null, " +
                        "null, null, con.participants, " +
                        "null, null, null, null, null, null, null, " +
                        "null, null, null, null, -1, 1 as sort_order from convos con " +
                        "where con._id in (" + list + ") " +
                        " union " +
                        "select msg._id, msg.text, msg.ts, msg.direction, msg.failed, " +
                        "msg.convo_id, msg.delivery_info, msg.kind, " +
                        "null, msg.locked, con.participants, msg.originator, msg.mms_unique_id, " +
                        "msg.part_content_type, msg.part_mms_state, " +
                        "queue_id, msg.message_center_ts, null, null, " +
                        "msg.ts_to_send, msg.message_center_address, msg.part_body_policy, msg.sub_id, 2 as sort_order " +
                        "from messages msg join convos con on (con._id = msg.convo_id) " +
                        "where 1 = 1 " +
                        moreConditions +
                        filterConditions +
                        "and con.lookup_key not in " +
                        "(select lookup_key from contact_settings as csbl where csbl.key =" +
                        "'" + SettingKeys.SETTINGS.BLOCKED.key + "' and csbl.value = 'true') " +
                        "order by sort_order, msg.ts desc limit " + count,
                args);
        return new MessageCursor(c, mediaThumbFiles, mediaBodyFiles);
    }

    /**
     * Same text-cast kind match as getQueuedMessagesByKind; queueId is handed to the cursor along
     * with the rows.
     */
    public DeliveryInfoCursor getDeliveryInfo(long queueId, int kind) {
        Cursor c = database.db.rawQuery(
                "select _id, convo_id, delivery_info from messages where queue_id = ? and cast(kind as text) = ?",
                new String[]{String.valueOf(queueId), String.valueOf(kind)});
        return new DeliveryInfoCursor(c, queueId);
    }

    public MessageCursor2 getConvos(boolean onlyUnblocked) {
        String unblockedClause = "";
        if (onlyUnblocked) {
            unblockedClause = "where c.lookup_key not in " +
                    "(select lookup_key from contact_settings as csbl where csbl.key = '" +
                    SettingKeys.SETTINGS.BLOCKED.key +
                    "' and csbl.value = 'true') ";
        }

        // The left join picks each convo's enableNotifications setting, and ifnull reports 'true'
        // when none is stored, so notifications count as on by default. Pinned convos come first,
        // then newest by ts; onlyUnblocked adds the where clause that drops keys with BLOCKED set
        // to 'true'.
        return new MessageCursor2(database.query("select " +
                        "c._id as _id, participants, c.lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, ts, builtin_thread_ids, sync_in_state, " +
                        "last_message_attr, last_message_ts, draft, draft_ts, pinned, " +
                        "ifnull(cs.value,'true') " +
                        "from convos c " +
                        "left join contact_settings cs on (cs.lookup_key = c.lookup_key and cs.key = 'enableNotifications') " +
                        unblockedClause +
                        " order by pinned desc, ts desc",
                EMPTY_ARGS
        ));
    }

    public MessageCursor2 getConvosBySyncState(int syncState) {
        Cursor c = database.db.rawQuery(
                "select _id, participants, lookup_key, unread_count, last_message_text, " +
                        "last_message_failed, ts, builtin_thread_ids, sync_in_state from convos " +
                        "where sync_in_state = ? order by ts desc",
                new String[]{String.valueOf(syncState)});
        return new MessageCursor2(c);
    }

    /**
     * DIFF adds unreadMessageCount to the stored count while ABSOLUTE replaces it; both also set
     * ts to lastMessageTs, which moves the convo in lists ordered by ts.
     */
    public void updateConvoAfterMessage(long convoId, MessageDatabase.UpdateType updateType, int unreadMessageCount, String lastMessageText, int lastMessageAttr, long lastMessageTs) {
        if (updateType == MessageDatabase.UpdateType.DIFF) {
            database.db.execSQL(
                    "update convos set unread_count = unread_count + ?, " +
                            "last_message_text = ?, " +
                            "last_message_attr = ?, " +
                            "last_message_ts = ?, " +
                            "ts = ? " +
                            "where _id = ?",
                    new String[]{String.valueOf(unreadMessageCount),
                            lastMessageText,
                            String.valueOf(lastMessageAttr),
                            String.valueOf(lastMessageTs),
                            String.valueOf(lastMessageTs),
                            String.valueOf(convoId)});
        } else if (updateType == MessageDatabase.UpdateType.ABSOLUTE) {
            database.db.execSQL(
                    "update convos set unread_count = ?, " +
                            "last_message_text = ?, " +
                            "last_message_attr = ?, " +
                            "last_message_ts = ?, " +
                            "ts = ? " +
                            "where _id = ?",
                    new String[]{String.valueOf(unreadMessageCount),
                            lastMessageText,
                            String.valueOf(lastMessageAttr),
                            String.valueOf(lastMessageTs),
                            String.valueOf(lastMessageTs),
                            String.valueOf(convoId)});
        } else {
            // Any other type, such as ABSOLUTE_KEEP_SORT_ORDER_SAME, replaces the count and
            // last-message fields but leaves ts, so the convo keeps its place in ts ordering.
            database.db.execSQL(
                    "update convos set unread_count = ?, " +
                            "last_message_text = ?, " +
                            "last_message_attr = ?, " +
                            "last_message_ts = ? " +
                            "where _id = ?",
                    new String[]{String.valueOf(unreadMessageCount),
                            lastMessageText,
                            String.valueOf(lastMessageAttr),
                            String.valueOf(lastMessageTs),
                            String.valueOf(convoId)});
        }

        // ABSOLUTE and ABSOLUTE_KEEP_SORT_ORDER_SAME always post, DIFF posts only for a nonzero
        // change, and any other type posts nothing.
        if (updateType == MessageDatabase.UpdateType.ABSOLUTE ||
                updateType == MessageDatabase.UpdateType.ABSOLUTE_KEEP_SORT_ORDER_SAME ||
                (updateType == MessageDatabase.UpdateType.DIFF && unreadMessageCount != 0)) {
            App.getBus().post(new TimedRequest(convoId, updateType, unreadMessageCount));
        }
    }

    public final SmsQueueCursor querySmsQueue(String extraSql, String[] args) {
        StringBuilder sql = new StringBuilder(300);
        // Links each queue row to its message by queue_id and to that message's convo; cross join
        // with an on clause acts as an inner join, so queue rows without a message are left out. A
        // null kind counts alongside kind 0.
        sql.append("select smq._id, msg._id, msg.text, msg.delivery_info, con.participants, con._id, " +
                "smq.sent_sound_state, smq.ts , msg.sub_id from sms_queue smq " +
                "cross join messages msg on (smq._id = msg.queue_id) " +
                "cross join convos con on (msg.convo_id = con._id) " +
                "where (msg.kind = 0 or msg.kind is null)");
        // extraSql goes after the where clause, so it must start with and, and its placeholders
        // must match args.
        if (!TextUtils.isEmpty(extraSql)) {
            sql.append(' ').append(extraSql);
        }
        sql.append(" order by smq._id");
        return new SmsQueueCursor(database.query(sql.toString(), args));
    }

    public SmsQueueCursor getSmsQueueItem(long queueId) {
        // Narrows the shared query to one queue id, bound as the only argument.
        return querySmsQueue("and smq._id = ?", new String[]{String.valueOf(queueId)});
    }

    public SmsQueueCursor getSmsQueue() {
        // An empty extraSql skips the append, giving the full SMS queue ordered by id.
        return querySmsQueue("", EMPTY_ARGS);
    }

    public ThreadCursor getVibratePattern(long id) {
        return new ThreadCursor(database.query(
                "select _id, name, pattern " +
                        "from vibrate_patterns where _id = " + id,
                EMPTY_ARGS));
    }

    public ThreadCursor getVibratePatterns() {
        Cursor c = database.db.rawQuery(
                "select _id, name, pattern " +
                        "from vibrate_patterns order by _id",
                EMPTY_ARGS);
        return new ThreadCursor(c);
    }

    public void setLastMessageFailed(long convoId, boolean failed) {
        ContentValues values = new ContentValues();
        values.put("last_message_failed", failed);
        database.db.update("convos", values, "_id = ?", new String[]{String.valueOf(convoId)});
    }

    public void setSentSoundState(long queueId, int state) {
        ContentValues values = new ContentValues();
        values.put("sent_sound_state", state);
        database.db.update("sms_queue", values, "_id = ?", new String[]{String.valueOf(queueId)});
    }

    public MessageCursor getPendingSendMessages() {
        Cursor c = database.db.rawQuery(
                "select msg._id, msg.text, msg.ts, msg.direction, msg.failed, msg.convo_id, " +
                        "msg.delivery_info, msg.kind, null, " +
                        "msg.locked, con.participants, msg.originator, msg.mms_unique_id, msg.part_content_type, " +
                        "msg.part_mms_state, " +
                        "msg.queue_id, msg.message_center_ts, msg.part_name, msg.part_filename, " +
                        "msg.ts_to_send, msg.message_center_address, msg.part_body_policy, msg.sub_id, msg.unread " +
                        "from messages msg " +
                        "join convos con on (con._id = msg.convo_id) " +
                        "where msg.ts_to_send > 0 and   msg.kind = 0",
                EMPTY_ARGS);
        return new MessageCursor(c, null, mediaBodyFiles);
    }

    public MmsQueueCursor getMmsQueue() {
        Cursor c = database.db.rawQuery(
                "select _id, ts, mms_state, mms_content_location, started_at_ts, failed, " +
                        "null, null, sub_id, try_count, not_before_ts from mms_queue order by _id", EMPTY_ARGS);
        return new MmsQueueCursor(c, queuePduFiles);
    }

    public void deleteMmsQueueItem(long queueId) {
        database.db.delete("mms_queue", "_id = ?", new String[]{String.valueOf(queueId)});
        // The PDU file is keyed under convo 0 and the queue id, matching how insertMmsQueue stores
        // it.
        queuePduFiles.removeEntry(0L, queueId);
    }

    public void deleteSmsQueueItem(long queueId) {
        database.db.delete("sms_queue", "_id = ?", new String[]{String.valueOf(queueId)});
    }

    public void setMmsQueueTs(long id, long ts) {
        ContentValues values = new ContentValues();
        values.put("ts", ts);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setMmsState(long id, int state) {
        ContentValues values = new ContentValues();
        values.put("mms_state", state);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** The sent-sound state of an MMS queue entry (the mms_queue counterpart of setSentSoundState). */
    public void setQueueState(long id, int state) {
        ContentValues values = new ContentValues();
        values.put("sent_sound_state", state);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setFailedMms(long id, boolean failed) {
        ContentValues values = new ContentValues();
        values.put("failed", failed);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setMmsQueueNotBefore(long id, long notBeforeTs) {
        ContentValues values = new ContentValues();
        values.put("not_before_ts", notBeforeTs);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setStartedAtTs(long id, long startedAtTs) {
        ContentValues values = new ContentValues();
        values.put("started_at_ts", startedAtTs);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setTryCount(long id, int tryCount) {
        ContentValues values = new ContentValues();
        values.put("try_count", tryCount);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the row, then the files stored under (convoId, id) in the body, thumbnail and
     * preview caches; convoId must be the message's own convo or those files stay on disk.
     */
    public void deleteMessage(long convoId, long id) {
        database.db.delete("messages", "_id = ?", new String[]{String.valueOf(id)});
        mediaBodyFiles.deleteEntryFiles(mediaBodyFiles.getFile(convoId, id));
        mediaThumbFiles.deleteEntryFiles(mediaThumbFiles.getFile(convoId, id));
        previewFiles.deleteEntryFiles(previewFiles.getFile(convoId, id));
    }

    /**
     * Drops the convo row and its directory in four caches; queuePduFiles is not touched because
     * PDUs are kept under convo 0. The ABSOLUTE event with 0 tells listeners the convo's unread
     * total is now zero.
     */
    public void deleteConvo(long convoId) {
        database.db.delete("convos", "_id = ?", new String[]{String.valueOf(convoId)});
        mediaBodyFiles.removeDir(convoId);
        mediaThumbFiles.removeDir(convoId);
        contactThumbFiles.removeDir(convoId);
        previewFiles.removeDir(convoId);
        App.getBus().post(new TimedRequest(convoId, MessageDatabase.UpdateType.ABSOLUTE, 0));
    }

    /**
     * id_map links whose our_id is an unread SMS message newer than the weekAgoMillis cutoff;
     * cross join with on behaves as an inner join.
     */
    public MessageCursor3 getUnreadIdMaps() {
        return new MessageCursor3(database.query(
                "select idm._id, idm.kind, idm.our_convo_id, idm.our_id, idm.builtin_id, " +
                        "idm.queue_id from messages msg " +
                        "cross join id_map idm on (idm.our_id = msg._id) " +
                        "where msg.kind = 0" +
                        " and msg.unread = 1" +
                        " and msg.ts > " + SmartDateFormatter.weekAgoMillis(),
                EMPTY_ARGS));
    }

    public void deleteIdMap(long id) {
        database.db.delete("id_map", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Records the link between a message here and its system provider id for one kind; queueId is
     * stored as given.
     */
    public void insertIdMap(int kind, long ourConvoId, long ourId, long builtinId, long queueId) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("our_convo_id", ourConvoId);
        values.put("our_id", ourId);
        values.put("builtin_id", builtinId);
        values.put("queue_id", queueId);
        database.insert("id_map", values, 2);
    }

    public MessageCursor3 getIdMapByKindAndOurId(int kind, long ourId) {
        Cursor c = database.db.rawQuery(
                "select _id, kind, our_convo_id, our_id, builtin_id, queue_id " +
                        "from id_map where kind = ? and our_id = ?",
                new String[]{String.valueOf(kind), String.valueOf(ourId)});
        return new MessageCursor3(c);
    }

    public MessageCursor3 getIdMapByKindAndBuiltinId(int kind, long builtinId) {
        Cursor c = database.db.rawQuery(
                "select _id, kind, our_convo_id, our_id, builtin_id, queue_id " +
                        "from id_map where kind = ? and builtin_id = ?",
                new String[]{String.valueOf(kind), String.valueOf(builtinId)});
        return new MessageCursor3(c);
    }

    /**
     * The row is found by attachment.attachId while the files use message.messageId; insertMessage
     * sets attachId to messageId, so both point at one message. The thumbnail is rendered again
     * from the current body file with the new status.
     */
    public void updatePartBodyPolicy(Item message, AttachmentData attachment) {
        ContentValues values = new ContentValues();
        values.put("part_body_policy", attachment.status);
        database.db.update("messages", values, "_id = ?", new String[]{"" + attachment.attachId});

        mediaThumbFiles.putBytes(
                message.convoId, message.messageId,
                ThumbnailRenderer.instance.renderThumbnailBytes(
                        mediaBodyFiles.getEntry(message.convoId, message.messageId),
                        attachment.contentType, attachment.status));
    }

    /**
     * Updates every message sharing this queue id and kind, matching kind as text like the queue
     * lookups do.
     */
    public void updateDeliveryInfo(long id, int kind, byte[] deliveryInfo, boolean failed, int partMmsState) {
        ContentValues values = new ContentValues();
        values.put("delivery_info", deliveryInfo);
        values.put("failed", failed);
        values.put("part_mms_state", partMmsState);
        database.db.update("messages", values,
                "queue_id = ? and cast(kind as text) = ?",
                new String[]{String.valueOf(id), String.valueOf(kind)});
    }

    /**
     * An id of -1 lets the database choose _id; any other id is used as given. item.queueId then
     * holds the new row id, which is what insertMessage binds to queue_id.
     */
    public void insertSmsQueueItem(long id, Item item) {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put("_id", id);
        }
        values.put("ts", item.timestamp);
        values.put("sent_sound_state", item.extraFlags);
        item.queueId = database.insert("sms_queue", values, 2);
    }

    public void insertMmsQueue(Item item) {
        // -1 lets the database pick the queue id.
        insertMmsQueue(-1L, item);
    }

    public void insertMmsQueue(long id, Item item) {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put("_id", id);
        }
        // Column values are taken from the item fields as they are named here, and try_count
        // starts at 1.
        values.put("ts", item.timestamp);
        values.put("mms_state", item.retryCount);
        values.put("mms_content_location", item.contentType);
        values.put("sub_id", item.subId);
        values.put("try_count", 1);
        item.queueId = database.insert("mms_queue", values, 2);

        // Without PDU bytes any file already at the new queue id's key is removed, so no earlier
        // file survives there; otherwise the bytes are written under (0, queueId).
        if (item.rawBytes == null) {
            queuePduFiles.removeEntry(0, item.queueId);
        } else {
            queuePduFiles.putBytes(0L, item.queueId, item.rawBytes);
        }
    }

    /**
     * Reschedules an entry: started_at_ts goes back to 0 together with the new not-before time,
     * try count and state.
     */
    public void updateMmsQueue(long id, long notBeforeTs, int tryCount, int mmsState) {
        ContentValues values = new ContentValues();
        values.put("not_before_ts", notBeforeTs);
        values.put("try_count", tryCount);
        values.put("started_at_ts", 0);
        values.put("mms_state", mmsState);
        database.db.update("mms_queue", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public void setMmsUniqueId(long queueId, String uniqueId) {
        ContentValues values = new ContentValues();
        values.put("mms_unique_id", uniqueId);
        // The "1" limits the update to the queue entry's MMS message, matched as text.
        database.db.update(
                "messages", values,
                "queue_id = ? and cast(kind as text) = ?",
                new String[]{String.valueOf(queueId), "1"});
    }

    /**
     * Returns the number of kind 1 messages changed, 0 when none carry this queue id.
     */
    public int updateQueueTs(long queueId, long ts) {
        ContentValues values = new ContentValues();
        values.put("ts", ts);
        return database.db.update("messages", values,
                "queue_id = ? and cast(kind as text) = ?",
                new String[]{String.valueOf(queueId), "1"});
    }

    public void setQueueTimes(long queueId, int kind, long ts, long tsToSend) {
        ContentValues values = new ContentValues();
        values.put("ts", ts);
        values.put("ts_to_send", tsToSend);
        // Here queueId and kind go into the SQL text as numbers, so no text cast is needed.
        database.db.update("messages", values, "queue_id = " + queueId +
                " and kind = " + kind, EMPTY_ARGS);
    }

    public void insertSyncQueue(String action, long id, byte[] participants, boolean includeLocked) {
        ContentValues values = new ContentValues();
        values.put("command", action);
        values.put("message_id", id);
        values.put("participants", participants);
        values.put("include_locked", includeLocked);
        database.insert("sync_queue", values, 2);
    }

    public long insertVibratePattern(String name, String pattern) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pattern", pattern);
        return database.insert("vibrate_patterns", values, 2);
    }

    /**
     * -100 is refused with IllegalArgumentException; -1 passes through to insertConvo, which then
     * lets the database choose the id. A new convo starts with no failure, sync state 0 and the
     * current time as its sort time.
     */
    public long createConvo(long ourConvoId, RecipientList participants) {
        if (ourConvoId == -100L) {
            throw new IllegalArgumentException();
        }
        ConversationThread conv = new ConversationThread();
        conv.threadId = ourConvoId;
        conv.participants = participants;
        conv.lastMessageFailed = false;
        conv.lastMessageWhen = System.currentTimeMillis();
        conv.syncInState = 0;
        return insertConvo(conv, 2);
    }

    /**
     * builtin_thread_ids is set only when present, pinned comes from thread.archived, and
     * display_name is always the literal "x"; the images are saved under the id the insert
     * returns.
     */
    public long insertConvo(ConversationThread thread, int conflictAlgorithm) {
        ContentValues values = new ContentValues();
        long id = thread.threadId;
        if (id != -1) {
            values.put("_id", id);
        }
        values.put("participants", Logger2.toBytes(thread.participants));
        values.put("lookup_key", thread.participants.getName());
        values.put("display_name", "x");
        values.put("unread_count", 0);
        values.put("last_message_text", thread.lastMessageText);
        values.put("last_message_failed", thread.lastMessageFailed);
        values.put("last_message_ts", thread.lastMessageWhen);
        values.put("ts", thread.lastMessageWhen);
        if (thread.builtinThreadIds != null) {
            values.put("builtin_thread_ids", thread.builtinThreadIds.ids);
        }
        values.put("sync_in_state", thread.syncInState);
        values.put("pinned", thread.archived);

        long result = database.insert("convos", values, conflictAlgorithm);
        saveConvoImages(result, thread.participants);
        return result;
    }

    /**
     * With draftTs above -1 the draft time also becomes the convo's last_message_ts and ts, so
     * saving a draft moves the convo in ts ordering; -1 changes only the draft bytes, and null
     * bytes store a null draft.
     */
    public void setDraft(long conversationId, byte[] draftBytes, long draftTs) {
        ContentValues values = new ContentValues();
        values.put("draft", draftBytes);
        if (draftTs > -1) {
            values.put("draft_ts", draftTs);
            values.put("last_message_ts", draftTs);
            values.put("ts", draftTs);
        }
        database.db.update("convos", values, "_id = ?", new String[]{String.valueOf(conversationId)});
    }

    /**
     * Points every message and every id_map link of convo from at convo to.
     */
    public void moveMessagesToConvo(long from, long to) {
        ContentValues values = new ContentValues();
        values.put("convo_id", to);
        database.db.update("messages", values, "convo_id = ?", new String[]{String.valueOf(from)});

        // Clearing between the two updates keeps convo_id out of the id_map update, where no such
        // column is named.
        values.clear();
        values.put("our_convo_id", to);
        database.db.update("id_map", values, "our_convo_id = ?", new String[]{String.valueOf(from)});
    }

    /**
     * Slot 0 gets the convo thumbnail, or its file is deleted when participants carry none.
     */
    public final void saveConvoImages(long convoId, RecipientList participants) {
        FileCache2 files = contactThumbFiles;
        byte[] thumb = participants.thumb;
        File groupFile = files.getFile(convoId, 0L);
        if (thumb != null) {
            files.writeFile(groupFile, thumb);
        } else {
            files.deleteEntryFiles(groupFile);
        }

        // Member photos are stored after the group thumbnail, starting at slot 10
        if (participants.isGroup()) {
            // Example: three members use slots 10, 11 and 12; a member without a photo has that
            // slot's file deleted so an earlier photo does not linger.
            for (int i = 0; i < participants.size(); i++) {
                Contact contact = participants.get(i);
                byte[] photo = contact.photo;
                File file = contactThumbFiles.getFile(convoId, i + 10);
                if (photo != null) {
                    contactThumbFiles.writeFile(file, photo);
                } else {
                    contactThumbFiles.deleteEntryFiles(file);
                }
            }
        }
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    public long insertSignature(String signature) {
        ContentValues values = new ContentValues();
        values.put("sig", signature);
        return database.insert("signatures", values, 2);
    }

    public void updateSignature(long id, String signature) {
        ContentValues values = new ContentValues();
        values.put("sig", signature);
        database.db.update("signatures", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public ContactRowCursor getSignatures() {
        // union all appends a row with _id -1 holding the localized none label, and order by _id
        // puts it before every row with a non-negative id.
        Cursor c = database.db.rawQuery(
                "select _id, sig from signatures " +
                        "union all select -1, ? order by _id",
                new String[]{context.getString(R.string.signature_prompt_signature_none)});
        return new ContactRowCursor(c);
    }

    public ApnCursor getMessageByUniqueId(String uniqueId) {
        // String.valueOf turns a null uniqueId into the text "null", which is then matched
        // literally.
        Cursor c = database.db.rawQuery(
                "select _id, convo_id, queue_id, kind from messages " +
                        "where mms_unique_id = ?",
                new String[]{String.valueOf(uniqueId)});
        return new ApnCursor(c);
    }

    public void setPinned(long convoId, boolean pinned) {
        ContentValues values = new ContentValues();
        values.put("pinned", pinned);
        database.db.update("convos", values, "_id = ?", new String[]{String.valueOf(convoId)});
    }

    /**
     * Plain insert with no existence check; updateConversation calls it only after its update
     * matched no row.
     */
    public void insertContactSetting(String lookupKey, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("lookup_key", lookupKey);
        values.put("key", key);
        values.put("value", value);
        database.insert("contact_settings", values, 2);
    }

    public void setVibratePatternName(long id, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        database.db.update("vibrate_patterns", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Matches on key and value across all lookup keys, so every contact holding that pair loses
     * it.
     */
    public void deleteContactSetting(String key, String value) {
        database.db.delete("contact_settings", "key = ? and value = ?", new String[]{key, value});
    }

    public IdCursorWrapper getNextScheduledMessage() {
        // Earliest nonzero ts_to_send first; at most one id comes back, none when nothing is
        // scheduled.
        Cursor c = database.db.rawQuery("select _id from messages where ts_to_send != 0 order by ts_to_send limit 1", EMPTY_ARGS);
        return new IdCursorWrapper(c);
    }

    /**
     * Inserts the row through the shared compiled statement, stores the new id in
     * message.messageId, then, when an attachment is given, writes its body and thumbnail under
     * (convoId, messageId).
     */
    public void insertMessage(Item message, AttachmentData a) {
        // Compiling, clearing, binding and executing use one shared compiled statement, so the
        // whole sequence must stay under insertLock or two inserts could mix bindings.
        synchronized (insertLock) {
            // Compiled once on the first call; later calls only rebind values.
            if (insertStatement == null) {
                insertStatement = new SqlStatementHelper(database.db, "INSERT INTO messages (" +
                        "convo_id, text, ts, unread, direction, failed, locked, delivered, " +
                        "delivery_info, kind, queue_id, mms_unique_id, originator, " +
                        "part_content_type, part_filename, part_name, part_mms_state, " +
                        "message_center_ts, ts_to_send, message_center_address, part_body_policy, " +
                        "sub_id) " +
                        "VALUES (?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?,?,?, ?,?)");
            }

            // clearBindings drops the previous insert's values so no slot carries over into this
            // row.
            insertStatement.statement.clearBindings();
            // Bind positions follow the column list: 4 unread takes isVisible, 6 failed takes
            // isSaved, 7 locked takes isDraft and 8 delivered is always 0; reordering either list
            // shifts every later value.
            insertStatement.statement.bindLong(1, message.convoId);
            insertStatement.bindString(2, message.rawText);
            insertStatement.statement.bindLong(3, message.timestamp);
            insertStatement.bindBoolean(4, message.isVisible);
            insertStatement.statement.bindLong(5, message.direction);
            insertStatement.bindBoolean(6, message.isSaved);
            insertStatement.bindBoolean(7, message.isDraft);
            insertStatement.statement.bindLong(8, 0L);
            // delivery_info holds mediaInfo serialized by Logger2.toBytes, or SQL null when that
            // returns null.
            byte[] deliveryInfo = Logger2.toBytes(message.mediaInfo);
            if (deliveryInfo != null) {
                insertStatement.statement.bindBlob(9, deliveryInfo);
            } else {
                insertStatement.bindNull(9);
            }
            insertStatement.statement.bindLong(10, message.kind);
            insertStatement.statement.bindLong(11, message.queueId);
            // mms_unique_id always starts null; setMmsUniqueId fills it in later by queue id.
            insertStatement.bindString(12, null);
            insertStatement.bindString(13, message.senderAddress);
            // Without an attachment the part columns are null and part_body_policy is 0.
            insertStatement.bindString(14, a == null ? null : a.contentType);
            insertStatement.bindString(15, a == null ? null : a.fileName);
            insertStatement.bindString(16, a != null ? a.text : null);
            // Position 17 part_mms_state takes retryCount, 18 message_center_ts takes
            // mmsTimestamp, 19 ts_to_send takes whenToSend and 20 message_center_address takes
            // subjectText.
            insertStatement.statement.bindLong(17, message.retryCount);
            insertStatement.statement.bindLong(18, message.mmsTimestamp);
            insertStatement.statement.bindLong(19, message.whenToSend);
            insertStatement.bindString(20, message.subjectText);
            insertStatement.statement.bindLong(21, a != null ? a.status : 0L);
            insertStatement.statement.bindLong(22, message.subId);
            // executeInsert returns the new row id, which keys the attachment files below.
            message.messageId = insertStatement.statement.executeInsert();
        }

        // Attachment work runs after the lock is released, so file copies do not hold up other
        // inserts.
        if (a != null) {
            // attachId is set to the message id, which updatePartBodyPolicy later uses to find the
            // row.
            a.attachId = message.messageId;
            StreamSource attachmentStream = a.data;
            // A uri recognized as an MMS placeholder is recorded by reference through putUri
            // instead of having its bytes copied.
            if (attachmentStream instanceof UriProvider &&
                    FileUtils.isMmsUriPlaceholder(((UriProvider) attachmentStream).getUri())) {
                mediaBodyFiles.putUri(message.convoId, message.messageId, ((UriProvider) a.data).getUri());
            } else {
                FileCache2 bodyFiles = mediaBodyFiles;
                long convoId = message.convoId;
                long messageId = message.messageId;
                StreamSource source = a.data;
                // Prefer reading a local file directly when the uri points to one
                if (source instanceof UriProvider) {
                    // When the uri resolves to a local file, a cache entry for that file replaces
                    // the source; otherwise the original source stays.
                    File localFile = FileUtils.uriToFile(((UriProvider) source).getUri());
                    if (localFile != null) {
                        source = mediaBodyFiles.getEntryForFile(localFile);
                    }
                }
                File file = bodyFiles.getFile(convoId, messageId);
                // A non-null source is copied into the body file, and a null stream from
                // openStream writes nothing; a null source removes any body file at that key
                // instead.
                if (source != null) {
                    try {
                        InputStream stream = source.openStream();
                        if (stream != null) {
                            StreamUtil.copy(stream, new FileOutputStream(file), true, true);
                        }
                    } catch (IOException e) {
                        // Copy failures surface unchecked as RuntimeException naming the target
                        // file.
                        throw new RuntimeException("Can't save file " + file, e);
                    }
                } else {
                    bodyFiles.deleteEntryFiles(file);
                }
            }

            // The thumbnail is rendered from the body entry written just above, so it has to come
            // after the copy.
            mediaThumbFiles.putBytes(
                    message.convoId, message.messageId,
                    ThumbnailRenderer.instance.renderThumbnailBytes(
                            mediaBodyFiles.getEntry(message.convoId, message.messageId),
                            a.contentType, a.status));
        }
    }

    public void setLocked(long messageId, boolean isLocked) {
        ContentValues values = new ContentValues();
        values.put("locked", isLocked);
        database.db.update("messages", values, "_id = ?", new String[]{String.valueOf(messageId)});
    }

    /** The convo's stored unread_count, or 0 when the convo does not exist. */
    public int getUnreadCount(long convoId) {
        return queryInt("select unread_count from convos where _id = ?",
                new String[]{String.valueOf(convoId)},
                0);
    }

    /** Sets the unread flag of one message row; the convo's unread_count is left as it is. */
    public void setConvoUnread(long messageId, boolean unread) {
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        database.db.update("messages", values, "_id = ?", new String[]{String.valueOf(messageId)});
    }

    /**
     * Returns the first column of the first row, or defaultValue when the query yields no rows;
     * the finally block closes the cursor on return and on exceptions.
     */
    public final long queryLong(String sql, String[] args, long defaultValue) {
        Cursor c = database.db.rawQuery(sql, args);
        try {
            if (!c.moveToNext()) {
                return defaultValue;
            }
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /**
     * Same pattern as queryLong, reading the column with getInt instead.
     */
    public final int queryInt(String sql, String[] args, int defaultValue) {
        Cursor c = database.db.rawQuery(sql, args);
        try {
            if (!c.moveToNext()) {
                return defaultValue;
            }
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /**
     * The MMS queue entries that download the message at this content location (column 0: id):
     * a notification for one of them is a duplicate.
     */
    public PrimaryCursor queryByContentLocation(String contentLocation) {
        Cursor c = database.db.rawQuery(
                "select _id from mms_queue where mms_content_location = ?",
                new String[]{String.valueOf(contentLocation)});
        return new PrimaryCursor(c);
    }
}
