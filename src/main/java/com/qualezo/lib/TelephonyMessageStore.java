/*
 * Reads and writes the platform SMS and MMS content providers through a ContentQuerier. It
 * resolves conversation thread ids from recipient sets, queries conversations and messages,
 * inserts SMS and multi-part MMS, updates read and locked flags, and deletes rows. Most operations
 * first turn a RecipientList into a thread id with getOrCreateThreadId and then build a content
 * URI from it. The message projections pass through fixProjection, which relies on hasSubId's
 * static cached probe, so the first probe settles the answer for all instances. insertMms writes
 * the message row first, then its parts and addresses against that row, and deletes the row if any
 * later step throws.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TelephonyMessageStore extends BaseComponent {
    /**
     * Null until hasSubId first runs; being static, the probed answer is shared by all instances.
     */
    public static Boolean subIdSupported;
    public final SmsCache smsCache;

    /**
     * All provider access goes through this querier, except getThreadRecipients and
     * lookupCanonicalAddress, which query AppContext instead.
     */
    public ContentQuerier resolver;

    public TelephonyMessageStore(Context context, ContentQuerier resolver) {
        super(context);
        this.resolver = resolver;
        smsCache = new SmsCache(resolver);
    }

    /**
     * Query this URI with one recipient parameter per participant to get the thread id for that
     * exact set of numbers.
     */
    public static final Uri threadIdUri = Uri.parse("content://mms-sms/threadID");

    // Gets or creates the thread id matching the set of recipients in the conversation.
    public long getOrCreateThreadId(RecipientList recipients) {
        // Each recipient becomes a repeated parameter; contacts a and b give
        // ...threadID?recipient=a&recipient=b.
        Uri.Builder builder = threadIdUri.buildUpon();
        for (Contact recipient : recipients) {
            builder.appendQueryParameter("recipient", recipient.number);
        }
        Uri uri = builder.build();

        Cursor cursor = resolver.query(uri, new String[] { "_id" },
                null, null, null);
        try {
            // Only the first row's _id is read. An empty cursor is closed by the finally block and
            // then falls through to the exception.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            CommonUtils2.closeQuietly(cursor);
        }

        // RuntimeFailure must be unchecked, since no throws clause is declared. Callers such as
        // insertSms and getThreadUri therefore pass it on.
        throw new RuntimeFailure(StringBuilders.concat("Unable to find or allocate a thread ID. Info: uri=", uri));
    }

    /**
     * Lists conversations that have messages and recipients, newest first. Nothing here closes the
     * cursor, so it travels to the caller inside the returned wrapper.
     */
    public ConversationCursor queryConversations() {
        return new ConversationCursor(resolver.query(
                ConversationUris.CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build(),
                ConversationCursor.PROJECTION,
                "message_count != 0 and recipient_ids is not null and recipient_ids != ''",
                null,
                "date DESC"));
    }

    /**
     * descending is pasted into the sort clause as is, e.g. "DESC". A positive limit adds " limit
     * N", so limit 50 gives "normalized_date DESC limit 50", while 0 or less returns every row. On
     * LG devices from Android O on, the selection is null and the thread's rows come back
     * unfiltered.
     */
    public SmsCursor queryMessagesInThread(long threadId, int limit, String descending) {
        return new SmsCursor(this, resolver.query(
                ContentUris.withAppendedId(ConversationUris.CONVERSATIONS_URI, threadId),
                fixProjection(SmsCursor.columns),
                (Build.BRAND.equals("lge") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? null
                        : "((transport_type= 'sms' and type in (1,4,2,6,5,19)) or (transport_type= 'mms' and (msg_box in (1,2,4) and m_type in (128,132))))",
                null,
                "normalized_date " + descending + (limit > 0 ? " limit " + limit : "")));
    }

    /**
     * Wraps the single SMS row for messageId. fixProjection may rewrite sub_id in the shared
     * projection array before the query.
     */
    public SmsMessageCursor querySms(long messageId) {
        return new SmsMessageCursor(this, resolver.query(
                ContentUris.withAppendedId(SmsContract.contentUri, messageId),
                fixProjection(SmsMessageCursor.PROJECTION),
                null,
                null,
                null));
    }

    /**
     * Same as querySms, but against the MMS table with the MMS projection.
     */
    public MmsMessageCursor queryMms(long messageId) {
        return new MmsMessageCursor(this, resolver.query(
                ContentUris.withAppendedId(MmsUris.contentUri, messageId),
                fixProjection(MmsMessageCursor.PROJECTION),
                null,
                null,
                null));
    }

    /**
     * Deletes by id with no selection, unlike deleteThread's locked filter.
     */
    public void deleteSms(long id) {
        resolver.delete(ContentUris.withAppendedId(
                SmsContract.contentUri, id), null, null);
    }

    public void deleteMms(long id) {
        resolver.delete(ContentUris.withAppendedId(
                MmsUris.contentUri, id), null, null);
    }

    /**
     * An empty list logs and returns before getThreadUri is asked for a thread with no recipients.
     * Unless deleteLocked is set, the selection limits deletion to rows with locked = 0.
     */
    public void deleteThread(RecipientList recipients, boolean deleteLocked) {
        if (recipients.isEmpty()) {
            AppLog.d("Txtr:syn", "%s: can't delete convo with no participants!?", this);
            return;
        }
        // getThreadUri goes through getOrCreateThreadId, so a recipient set with no thread yet
        // gets one before the delete.
        Uri uri = getThreadUri(recipients);
        resolver.delete(uri, deleteLocked ? null : "locked = 0", null);
    }

    // Inserts an SMS unless it is an outgoing message whose sent copy already exists in the thread.
    public long insertSms(RecipientList recipients, String body, int direction, long date, long dateSent,
                          boolean locked, boolean unread, String serviceCenter, int subId) {
        if (DebugSettings.getInstance().enabled) {
            Logger2.log("Txtr:syn", "%s: builtin db: insertSmsMessage(%s, %d, %s, %d)",
                    this, body, direction, recipients, date);
        }
        // Only the first recipient's number becomes the row's address, while the thread id covers
        // every recipient.
        String address = recipients.first().number;
        long threadId = getOrCreateThreadId(recipients);
        // direction 0 maps to type 1 and any other value to type 2. The duplicate check below runs
        // only for direction 1.
        int type = direction == 0 ? 1 : 2;
        // -1 means no existing row was chosen, which leaves insert true for direction 1.
        long id = -1L;
        boolean insert = true;

        // For outgoing messages, the five newest rows of this type in the thread are scanned by
        // _id descending. The first with an equal body that hasBuiltinId(0, id) does not already
        // know is reused instead of inserting a copy. TextUtils.equals also matches two null
        // bodies.
        if (direction == 1) {
            SmsMessageCursor sent = new SmsMessageCursor(this, resolver.query(
                    SmsContract.contentUri,
                    fixProjection(SmsMessageCursor.PROJECTION),
                    "thread_id = ? and type = ?",
                    new String[] { String.valueOf(threadId), String.valueOf(type) },
                    "_id desc limit 5"));
            try {
                while (sent.cursor.moveToNext()) {
                    // reuse a recent sent message with the same body that isn't linked yet
                    if (TextUtils.equals(sent.getString(1), body)
                            && !MessageDatabase.getInstance().store.hasBuiltinId(0, sent.getLong(0))) {
                        id = sent.getLong(0);
                        break;
                    }
                }
            } finally {
                try {
                    sent.cursor.close();
                } catch (Exception e) {
                    // ignored
                }
            }
            insert = id == -1L;
            if (insert) {
                Logger2.log("Txtr:syn", "%s: builtin db: sent message does not exist, so insert now", this, body);
            } else {
                Logger2.log("Txtr:syn", "%s: builtin db: sent message exists, msg id=%d", this, id);
            }
        }

        if (insert) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            // The flag is inverted: unread true stores read = 0.
            values.put("read", unread ? 0 : 1);
            values.put("body", body);
            values.put("type", type);
            values.put("thread_id", threadId);
            values.put("date", date);
            values.put("service_center", serviceCenter);
            values.put("date_sent", dateSent);
            // sub_id is written only where hasSubId found that column.
            if (hasSubId()) {
                values.put("sub_id", subId);
            }
            // parseId takes the new row id from the last path segment of the returned URI.
            id = ContentUris.parseId(resolver.insert(SmsContract.contentUri, values, true));
            Logger2.log("Txtr:syn", "%s: builtin db: created msg id=%d", this, id);
        }

        // Locking applies to a reused sent row as well as a newly inserted one.
        if (locked && id != -1L) {
            lockSms(id);
        }
        return id;
    }

    /**
     * item.lastUpdate receives the new message row id and is reset to -1 if any later step throws.
     */
    public void insertMms(Item item) throws IOException {
        long threadId = getOrCreateThreadId(item.participants);
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        // direction 0 gives m_type 132 and msg_box 1, otherwise 128 and 2. These are values that
        // queryMessagesInThread's selection accepts.
        values.put("m_type", item.direction == 0 ? 132 : 128);
        // Inverted like insertSms: isVisible true stores read = 0.
        values.put("read", item.isVisible? 0 : 1);
        // Divided by 1000 to turn milliseconds into seconds, so 5,000 ms is stored as 5.
        values.put("date", item.timestamp / 1000);
        values.put("ct_t", "application/vnd.wap.multipart.related");
        values.put("msg_box", item.direction == 0 ? 1 : 2);
        values.put("v", 18);
        values.put("m_cls", "personal");
        values.put("pri", 129);
        values.put("rr", 129);
        values.put("d_rpt", 129);
        values.put("m_id", item.versionName);
        values.put("tr_id", "Txtr" + item.messageId);

        if (hasSubId()) {
            values.put("sub_id", item.subId);
        }
        // date_sent is written only from KitKat on and only when mmsTimestamp is non-zero, again
        // divided by 1000.
        if (DeviceUtils2.HAS_KITKAT && item.mmsTimestamp != 0) {
            values.put("date_sent", item.mmsTimestamp / 1000);
        }

        Uri uri = resolver.insert(MmsUris.contentUri, values, true);

        item.lastUpdate = ContentUris.parseId(uri);

        // Any failure from here, checked or not, deletes the message row and rethrows the same
        // Throwable. Because of that, a partly written message row does not stay in the provider.
        try {
            int seq = 0;
            // Sequence numbers follow list order from 0, naming parts part-0, part-1 and so on.
            for (AttachmentData data : item.parts) {
                insertPart(data, uri, seq++);
            }
            // The 0x89 entry takes the literal insert-address-token for outgoing messages and the
            // sender address for incoming ones.
            String from = item.direction == 1 ? "insert-address-token" : item.senderAddress;
            insertAddresses(uri, 0x89,
                    new RecipientList(new Contact(-1L, from, from)));
            RecipientList participants = item.participants;
            // removeNumber changes item.participants itself. Outgoing messages drop
            // getNumberForSlot's number for item.subId, incoming ones drop the sender, and what
            // remains is written as 0x97 entries.
            participants.removeNumber(item.direction == 1 ?
                    PhoneNumberHelper.getInstance().getNumberForSlot(item.subId) : item.senderAddress);
            insertAddresses(uri, 0x97, participants);

            // Drafts are locked using the new row id set just above.
            if (item.isDraft) {
                lockMms(item.lastUpdate);
            }

        } catch (Throwable e) {
            resolver.delete(uri, null, null);
            item.lastUpdate = -1;
            throw e;
        }
    }

    /**
     * Writes one addr row per participant with a non-empty number, under uri/addr. msg_id is
     * parsed from uri, so uri must end in the message id. The address text comes from
     * Logger2.toIsoString over Displayable's encoded bytes, stored alongside the charset
     * Displayable reports.
     */
    public final void insertAddresses(Uri uri, int type, RecipientList recipients) {
        for (Contact participant : recipients) {
            String number = participant.number;
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            Displayable displayable = new Displayable(number);

            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("msg_id", ContentUris.parseId(uri));
            values.put("charset", displayable.getCharacterSet());
            values.put("address", Logger2.toIsoString(displayable.getTextBytes()));
            resolver.insert(uri.buildUpon().appendPath("addr").build(), values);
        }
    }

    /**
     * Creates a part row under uri/part. Text parts are stored inline with chset 106, cut to
     * 10,000 characters, so a 12,000-character body keeps only its first 10,000. Other parts
     * stream their bytes into the provider's file for the new row.
     */
    public final void insertPart(AttachmentData data, Uri uri, int seq) throws IOException {
        ContentValues values = new ContentValues();
        values.put("mid", ContentUris.parseId(uri));
        String name = "part-" + seq;
        // fn falls back to the generated part-N name when the attachment has no file name.
        values.put("fn", data.fileName == null ? name : data.fileName);
        values.put("name", name);
        values.put("ct", data.contentType);
        if (data.isText()) {
            String text = data.getDataAsString();
            if (text.length() > 10000) {
                text = text.substring(0, 10000);
            }
            values.put("text", text);
            values.put("chset", 106);
        }

        Uri partUri = resolver.insert(uri.buildUpon().appendPath("part").build(), values, true);
        // data.length receives the new part row id parsed from partUri.
        data.length =  ContentUris.parseId(partUri);

        if (!data.isText()) {
            // A null stream becomes FileNotFoundException; within insertMms, its catch block then
            // deletes the whole message.
            OutputStream out = resolver.contentResolver.openOutputStream(partUri);
            if (out == null) {
                throw new FileNotFoundException(StringBuilders.concat("Failed to open outputstream for ", partUri));
            }
            InputStream in = null;
            // If openStream throws or returns null, out is closed in the finally block. On
            // success, both streams go to StreamUtil.copy.
            try {
                in = data.data.openStream();
            } finally {
                if (in == null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
            if (in == null) {
                throw new FileNotFoundException(StringBuilders.concat("Failed to open inputstream for ", partUri));
            }
            StreamUtil.copy(in, out, true, true);
        }
    }

    /**
     * Sets read to 1 on every unread SMS and MMS row in every thread, as two separate updates.
     */
    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("read", "1");
        resolver.update(SmsContract.contentUri, values, "read = 0", null);
        resolver.update(MmsUris.contentUri, values, "read = 0", null);
    }

    /**
     * Marks only this recipient set's thread; getThreadUri may allocate the thread first.
     */
    public void markThreadRead(RecipientList recipients) {
        ContentValues values = new ContentValues();
        values.put("read", "1");
        resolver.update(getThreadUri(recipients), values, "read = 0", null);
    }

    public void markSmsRead(long id) {
        setRead(SmsContract.contentUri, id, 1);
    }

    public void markMmsRead(long id) {
        setRead(MmsUris.contentUri, id, 1);
    }

    /**
     * Shared by the markRead wrappers, each of which passes 1.
     */
    public final void setRead(Uri contentUri, long id, int read) {
        ContentValues values = new ContentValues();
        values.put("read", read);
        resolver.update(ContentUris.withAppendedId(contentUri, id), values, null, null);
    }

    public void lockSms(long id) {
        setLocked(SmsContract.contentUri, id, 1);
    }

    public void lockMms(long id) {
        setLocked(MmsUris.contentUri, id, 1);
    }

    public void unlockSms(long id) {
        setLocked(SmsContract.contentUri, id, 0);
    }

    public void unlockMms(long id) {
        setLocked(MmsUris.contentUri, id, 0);
    }

    /**
     * Shared by the lock and unlock wrappers, which pass 1 and 0.
     */
    public final void setLocked(Uri contentUri, long id, int locked) {
        ContentValues values = new ContentValues();
        values.put("locked", locked);
        resolver.update(ContentUris.withAppendedId(contentUri, id), values, null, null);
    }

    public final Uri getThreadUri(RecipientList recipients) {
        return ContentUris.withAppendedId(MmsSmsContract.CONVERSATIONS_URI, getOrCreateThreadId(recipients));
    }

    /**
     * Finds the conversation row by _id and passes column 3 of ConversationCursor.PROJECTION to
     * parseAddresses. An unknown thread id yields RecipientList.emptyRecipients.
     */
    public RecipientList getRecipients(long threadId) {
        CursorHolder conversations = new ConversationCursor(resolver.query(
                ConversationUris.CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build(),
                ConversationCursor.PROJECTION,
                StringBuilders.concat("_id=", threadId), null, null));
        try {
            if (conversations.cursor.moveToNext()) {
                return parseAddresses(conversations.getString(3));
            }
            return RecipientList.emptyRecipients;
        } finally {
            try {
                conversations.cursor.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Splits on single spaces, trims each token and skips blank ones, then resolves each id
     * through the canonical-address provider. For example, "3 7" queries canonical-address/3 and
     * then canonical-address/7. Ids with no row, or whose query throws IllegalStateException, are
     * logged or skipped and left out.
     */
    public RecipientList parseAddresses(String address) {
        RecipientList participants = new RecipientList();
        for (String addr : address.split(" ")) {
            String token = null;
            if (addr != null) {
                addr = addr.trim();
                if (!TextUtils.isEmpty(addr)) {
                    Tracer.instance.mark("DbBuiltin.lookupCanonicalAddress");
                    try {
                        Cursor c = resolver.query(
                                Uri.parse("content://mms-sms/canonical-address/" + addr), null, null, null, null);
                        try {
                            if (c.moveToNext()) {
                                token = c.getString(0);
                            }
                        } finally {
                            CommonUtils2.closeQuietly(c);
                        }
                    } catch (IllegalStateException e) {
                        AppLog.d("Txtr:syn", "%s: can't get canonical address for %s: %s", this, addr, e);
                    }
                }
            }
            if (token != null) {
                // Listeners are notified after each successful add, not once at the end.
                if (participants.addIfValid(new Contact(token, token))) {
                    participants.notifyListeners();
                }
            }
        }
        return participants;
    }

    /**
     * Gives the same kind of result as getRecipients, but through AppContext, the Telephony.MmsSms
     * URI and StringUtils.split. Tokens are not trimmed, and lookup exceptions are not caught.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public RecipientList getThreadRecipients(long threadId) {
        RecipientList participants = new RecipientList();
        Cursor cursor = AppContext.getInstance().query(
                Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build(),
                new String[] { "recipient_ids" },
                StringBuilders.concat("_id=", threadId), null, null);
        try {
            if (cursor.moveToFirst()) {
                String addresses = cursor.getString(0);
                for (String addr : StringUtils.split(" ", addresses)) {
                    String token = lookupCanonicalAddress(addr);
                    if (token != null) {
                        if (participants.addIfValid(new Contact(token, token))) {
                            participants.notifyListeners();
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return participants;
    }

    /**
     * Returns column 0 of the first row, or null when the provider has no row for the id. The
     * cursor is closed in both cases.
     */
    public final String lookupCanonicalAddress(String address) {
        Cursor c = AppContext.getInstance().query(
                Uri.parse("content://mms-sms/canonical-address/" + address), null, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * Collects the _id of every row with locked = 1 in the thread, in provider order. getThreadUri
     * may create the thread first.
     */
    public List<Long> getLockedMessageIds(RecipientList participants) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = resolver.query(
                getThreadUri(participants), new String[] { "_id" },
                "locked = 1", null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            CommonUtils2.closeQuietly(cursor);
        }
        return ids;
    }

    /**
     * Below Android 5.1 the && short-circuits to false without a query. Otherwise hasColumn checks
     * conversation 0's URI for a sub_id column, and the answer is cached in subIdSupported.
     */
    public synchronized boolean hasSubId() {
        if (subIdSupported == null) {
            subIdSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                    // query the table and see if column sub_id exists
                    && resolver.hasColumn(ContentUris.withAppendedId(
                        ConversationUris.CONVERSATIONS_URI, 0),
                        "sub_id");
        }
        return subIdSupported;
    }

    /**
     * Edits the given array in place and returns it, so static PROJECTION arrays stay rewritten
     * for later calls. Only the first sub_id is replaced, by _id, which keeps column positions the
     * same for index-based getters.
     */
    public final String[] fixProjection(String[] projection) {
        if (!hasSubId()) {
            for (int i = 0, len = projection.length; i < len; i++) {
                if (projection[i].equals("sub_id")) {
                    projection[i] = "_id";
                    break;
                }
            }
        }
        return projection;
    }

}
