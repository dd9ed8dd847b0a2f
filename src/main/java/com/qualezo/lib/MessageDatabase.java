/*
 * Central access point for the messaging database. It builds the message store and the contact,
 * part and address helpers once, on a background thread, and hands that single instance to callers
 * through getInstance, which blocks until opening finishes and runs any pending upgrade first.
 * Most write methods wrap their store calls in inTransaction and, once the transaction ends, tell
 * content observers through convo uris, optionally marked with a "syncing" segment. storeMessage
 * finds or creates the conversation, writes the message rows, then updates the conversation
 * summary. Send queue rows are replaced by deleting and reinserting them under the same queue id,
 * and per-contact settings in contact_settings rows also decide which old messages auto deletion
 * removes.
 */
package com.qualezo.lib;

import static android.os.Process.THREAD_PRIORITY_BACKGROUND;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;

import com.qualezo.lib.ui.main.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageDatabase extends ContextualBase implements CacheStore {
	/**
	 * Root uri for conversation change notifications; convoMessagesUri and the "syncing" variants
	 * are built under it.
	 */
	public static final Uri convoUri = MessagingUris.BASE.buildUpon().appendPath("convo").build();

	/**
	 * Published by openAsync under the class lock and read by getInstance; it stays null until the
	 * opener thread finishes building the instance.
	 */
	public static volatile MessageDatabase instance;
	
	/**
	 * Serializes auto delete runs; autoDeleteOldMessages is its only user here.
	 */
	public final Object lock = new Object();
	public final MessageStore store;
	public final DbContacts contacts;
	public final PartQueries parts;
	public final AddressQueries addresses;
	public final UriFileCache cache;
	public final File dbDir;
	public final MessagingDbHelper helper;
	public final ContentQuerier resolver = AppContext.getInstance();
	/**
	 * Upgrader still to run; getInstance takes it exactly once, setting the field to null before
	 * calling upgradeIfNeeded.
	 */
	public volatile DbUpgrader pendingCache;
	/**
	 * Posts to the background "Db" thread started in the constructor; cancelTask removes pending
	 * runnables from it.
	 */
	public final Handler handler;
	public DbSyncer syncer;
	
	/**
	 * Does blocking work (opens a writable database, creates helpers, starts a thread), which is
	 * why openAsync runs it off the calling thread.
	 */
	public MessageDatabase(Context c) {
		super(c);

		dbDir = new File(c.getFilesDir(), "db");
		helper = new MessagingDbHelper(c);
		store = new MessageStore(dbDir, helper.openWritable(), c);
		contacts = new DbContacts(c, resolver);
		parts = new PartQueries(c, resolver);
		addresses = new AddressQueries(resolver);
		syncer = new DbSyncer(c, this);
		cache = new UriFileCache(c, "cache");
		// A dedicated looper thread at background priority backs the handler; it is started before
		// its looper is read, because getLooper needs a running thread.
		HandlerThread thread = new HandlerThread("Db", THREAD_PRIORITY_BACKGROUND);
		thread.start();
		handler = new Handler(thread.getLooper());

		// The shared upgrader is bound to the first database that gets opened
		SqlDatabase database = store.database;
		// DbUpgrader.instance is process-wide, so only the first database sees its db and version
		// store set; a later instance still gets the same upgrader as pendingCache.
		DbUpgrader upgrader = DbUpgrader.instance;
		if (upgrader.db == null) {
			upgrader.db = database;
			upgrader.versionStore = new AppVersionStore(database);
		}
		pendingCache = DbUpgrader.instance;
		CacheRegistry.getInstance().register(this);
	}

	/**
	 * Builds the instance on a "DbOpener" thread, then publishes it and wakes every thread blocked
	 * in getInstance; notifyAll runs under the class lock because wait and notify need the
	 * monitor.
	 */
	public static void openAsync(final Context c) {
		new Thread(() -> {
			final MessageDatabase s = new MessageDatabase(c);
			synchronized (MessageDatabase.class) {
				instance = s;
				MessageDatabase.class.notifyAll();
			}

		}, "DbOpener").start();
	}

	/**
	 * Blocks until the database has been opened; the first caller also runs the pending upgrade.
	 */
	public static MessageDatabase getInstance() {
		// The loop copes with spurious wakeups and interrupts: after either, the null check runs
		// again, so the method returns only once an instance exists.
		while (true) {
			synchronized (MessageDatabase.class) {
				if (instance == null) {
					try {
						MessageDatabase.class.wait();
					}catch (InterruptedException ignore){
						continue;
					}
				} else {
					// The upgrade runs while the class lock is still held, so concurrent callers
					// wait until it finishes and none of them gets an instance before the schema
					// is current.
					final DbUpgrader c = instance.pendingCache;
					if (c != null) {
						MessageDatabase.instance.pendingCache = null;
						c.upgradeIfNeeded();
					}
					return instance;
				}
			}
		}
	}

	@Override
	public void purgeStaleQueue()
	{
		// Blocks until the database is open and any pending upgrade has run, before raw SQL
		// touches the tables.
		getInstance();
		SqlDatabase db = store.database;
		// Removes sms_queue rows that no message of kind 0 points at through queue_id; auto
		// deletion follows in the same call.
		db.db.delete("sms_queue",
				"not exists (select 1 from messages msg where msg.queue_id = sms_queue._id and msg.kind = 0)", MessageStore.EMPTY_ARGS);
		autoDeleteOldMessages();
	}

	public void deleteAllMessages(boolean deleteSyncRecords)
	{
		// With deleteSyncRecords set, messages still pending send are read into memory before the
		// tables are dropped, then written back into the fresh schema, so they survive the wipe.
		inTransaction(() -> {
			MessageList deletedMessages = null;
			SqlDatabase db = this.store.database;
			if (deleteSyncRecords) {
				deletedMessages = new MessageList();
				MessageCursor c = store.getPendingSendMessages();
				try {
					while (c.cursor.moveToNext()) {
						deletedMessages.add(c.toMessage());
					}
				} finally {
					try {
						c.cursor.close();
					} catch (Exception e) {}
				}
			}
			// Tables are dropped and recreated, the store's file directory is removed and the
			// contact cache is cleared, so no file or cached contact refers to a row that no
			// longer exists.
			helper.dropTables(db, deleteSyncRecords);
			helper.createSchema(db);
			FileUtils.deleteRecursively(store.baseDir);
			contacts.getCacheManager().clear();
			if (deleteSyncRecords) {
				for (Item is : deletedMessages) {
					// Old conversation ids are meaningless after the wipe; -1 makes ensureContact
					// look the conversation up by participants or create it again.
					is.convoId = -1L;
					removeMessageAndNotify(is, false);
				}

				// The restored pending messages may include scheduled ones, so the send alarm is
				// recomputed.
				ScheduledSendHandler.getInstance().requestAlarmUpdate();
			}
		});
		notifyConvoChanged(false);
	}

	public File getBackupFile() {
		ScratchFiles scratch = store.scratchFiles;
		return scratch.newFile();
	}

	/**
	 * Moves the current scratch file to a new file name and returns its file uri; null when there
	 * is no current file or the rename fails.
	 */
	public Uri backupDb() {
		ScratchFiles scratch = store.scratchFiles;
		if (scratch.current.exists()) {
			File dest = scratch.newFile();
			File backupFile = scratch.current.renameTo(dest) ? dest : null;
			if (backupFile != null) {
				return Uri.fromFile(backupFile);
			}
		}
		return null;
	}

	/**
	 * Deletes the current scratch file only when both conditions hold; the provider's scratch uri
	 * is returned either way.
	 */
	public Uri clearBackupFile(boolean shouldDelete) {
		ScratchFiles scratch = store.scratchFiles;
		if (scratch.current.exists() && shouldDelete) {
			scratch.current.delete();
		}
		File current = scratch.current;
		return MessageContentProvider.getScratchUri();
	}

	public CursorRow getPartRecord(long partId) {
		return store.getMediaParts(partId);
	}

	/**
	 * Puts an MMS back on the send queue for a retry: its rows take the fresh delivery attempts,
	 * and its mms_queue entry is written again under the same queue id, not failed, in the state
	 * the message carries, so a progress pass sends it.
	 */
	public void replaceMessageAsync(final Item message) {
		final long convoId = message.convoId;
		final long oldId = message.queueId;
		final SlotList parts = message.mediaInfo;
		// All four writes commit together: the attempts, the cleared failure flag and the
		// rewritten mms_queue row.
		inTransaction(() -> {
			updateConvoMessages(message.convoId, message.queueId, message.mediaInfo);
			store.setLastMessageFailed(message.convoId, false);
			store.deleteMmsQueueItem(message.queueId);
			store.insertMmsQueue(message.queueId, message);
		});
		notifyConvo(message.convoId);
	}

	/**
	 * Kind 1 messages are split per attachment; any other kind is stored as a single row with no
	 * part.
	 */
	public void replaceMessage(Item message)
	{
		// Each part of a multipart message is stored as a message row of its own
		if (message.kind == 1) {
			ArrayList<AttachmentData> parts = message.parts;
			for (int i = 0; i < parts.size(); i++) {
				AttachmentData part = parts.get(i);
				Item newMessage = new Item();
				newMessage.convoId = message.convoId;
				newMessage.queueId = message.queueId;
				newMessage.direction = message.direction;
				newMessage.isSaved = message.isSaved;
				newMessage.mmsTimestamp = message.mmsTimestamp;
				newMessage.timestamp = message.timestamp;
				// Only the first part row is visible, so a message with several parts shows once
				// in the conversation.
				newMessage.isVisible = i == 0 && message.isVisible;
				newMessage.mediaInfo = message.mediaInfo;
				newMessage.isDraft = message.isDraft;
				newMessage.versionName = message.versionName;
				newMessage.senderAddress = message.senderAddress;
				// Text and other parts keep their content (the part's data) as the row's text, vCard
				// parts the names read from the card (convertToVCard), any other part no text.
				newMessage.rawText = part.isText() || part.isOther() ? part.getDataAsString() : part.isVCard() ? part.text : null;
				newMessage.kind = message.kind;
				newMessage.lastUpdate = message.lastUpdate;
				newMessage.retryCount = message.retryCount;
				newMessage.whenToSend = message.whenToSend;
				newMessage.subId = message.subId;
				store.insertMessage(newMessage, part);
				// After the loop, messageId holds the id of the last part row inserted; with an
				// empty part list nothing is inserted and messageId is left as it was.
				message.messageId = newMessage.messageId;
			}
		} else {
			store.insertMessage(message, null);
		}
	}

	/**
	 * Unlike replaceMessageAsync, the mms_queue row is rebuilt from a blank Item that carries only
	 * the current time and a retry count of 1.
	 */
	public void updateMessageParts(final long convoId, final long oldId, final SlotList parts) {
		inTransaction(() -> {
			updatePartsAndConvo(convoId, oldId, parts);
			store.setLastMessageFailed(convoId, false);
			Item message = new Item();
			message.timestamp = System.currentTimeMillis();
			message.retryCount = 1;
			store.deleteMmsQueueItem(oldId);
			store.insertMmsQueue(oldId, message);
		});
		// The observer is told after the transaction ends, so readers see the committed state.
		notifyConvoObserver(convoId, null, false);
	}

	public void updateMessage(Item m) {
		inTransaction(() -> {
			// A queue row is written with -1 as the id argument; a scheduled message then has its
			// row under m.queueId removed before the message is stored.
			store.insertSmsQueueItem(-1L, m);
			if (m.isScheduled()) {
				store.deleteSmsQueueItem(m.queueId);
			}
			storeMessage(m);
			// Posted after storeMessage, so the copy carries the conversation id and message id
			// that ensureContact and replaceMessage set.
			App.getBus().post(new Item.MessageHolderCopy(m));
		});
		notifyConvo(m.convoId);
	}

	public void updateMmsMessage(Item m) {
		inTransaction(() -> {
			store.insertMmsQueue(-1L, m);
			if (m.isScheduled()) {
				store.deleteMmsQueueItem(m.queueId);
			}
			storeMessage(m);
			// storeMessage runs first because ensureContact sets isNewConvo; the state is 0 for a
			// scheduled message, 1 for a message that opened a new conversation, otherwise 2.
			store.setQueueState(m.queueId, m.isScheduled() ? 0 : m.isNewConvo ? 1 : 2);
			App.getBus().post(new Item.MessageHolderCopy(m));
		});
		notifyConvo(m.convoId);
	}

	/**
	 * Marks the message read and lowers the conversation's unread count by the number of rows
	 * changed; if the sync layer has a mapping for the message, a sync job is queued with a tag
	 * chosen by kind (kind 0 gets "mmr", any other "msr").
	 */
	public void removeMessage(final Item message, ContentObserver observer) {
		LongRef counter = new LongRef();
		inTransaction(() -> {
			counter.value = store.markMessageRead(message.messageId);
			store.addUnreadCount(message.convoId, (int) -counter.value);
			SyncManager m = SyncManager.getInstance();
			PendingItem syncState = m.syncer.findMapping(message.kind, message.messageId);
			if (syncState != null) {
				m.queueSync(message.kind == 0 ? "mmr" : "msr", syncState.localId, null, false);
			}
			refreshConvo(message.convoId);
		});
		// With no row changed (already read, or unknown id) no observer is told and no sync
		// processing is requested.
		if (counter.value != 0) {
			notifyConvoObserver(message.convoId, observer, false);
			SyncManager.getInstance().requestProcessQueued();
		}
	}

	public void markMessageRead(final long convoId, final long messageId) {
		LongRef counter = new LongRef();
		// Counter and count adjustment run in one transaction, so the unread count cannot drift
		// from the rows actually marked.
		inTransaction(() -> {
			counter.value = store.markMessageRead(messageId);
			store.addUnreadCount(convoId, (int) -counter.value);
			refreshConvo(convoId);
		});
		if (counter.value != 0) {
			notifyConvoObserver(convoId, null, false);
		}
	}

	/**
	 * Finds the conversation for the recipients or creates it, then stores the encoded draft;
	 * empty or null text clears the draft with -1 as its time.
	 */
	public void saveDraft(RecipientList recipients, Spanned text) {
		inTransaction(() -> {
			boolean isCleared = TextUtils.isEmpty(text);
			new SegmentList(0);
			MessageCursor2 c = store.getConvoByParticipants(recipients);
			long convoId;

			try {
				if (c.moveToFirst()) {
					c.getAddress();
					convoId = c.getId();
				} else {
					// Group display names and contact details are filled before the conversation
					// row is created, so the new row is written with them.
					fillRecipientMeta(recipients);
					contacts.fillAllContactDetails(recipients);
					convoId = store.createConvo(-1L, recipients);
					NotificationChannels.getInstance().createChannelIfMissing(recipients);
				}

			} finally {
				try {
					c.cursor.close();
				} catch (Exception e) {}
			}
			store.setDraft(convoId, Logger2.encodeText(text), isCleared ? -1L : System.currentTimeMillis());

			// Clearing a draft recomputes the conversation time from its newest message, and a
			// conversation left with no messages is deleted instead of lingering as an empty
			// draft.
			if (isCleared) {
				updateConvoTimestamp(convoId, true, 0L);
			}

			if (isCleared && getMessageCount(convoId) == 0) {
				store.deleteConvo(convoId);
			}
			notifyConvo(convoId);
		});
	}

	public void notifyConvo(long convoId) {
		notifyConvoObserver(convoId, null, false);
	}

	/**
	 * With isSyncing the uri gets a trailing "syncing" segment, which isSyncingUri detects, so
	 * observers can tell sync-driven changes apart.
	 */
	public void notifyConvoChanged(boolean isSyncing) {
		Uri uri = convoUri;
		if (isSyncing) {
			uri = uri.buildUpon().appendPath("syncing").build();
		}

		resolver.contentResolver.notifyChange(uri, null);
	}

	/**
	 * For convo id 42 the uri is the convo uri followed by "42" and "messages"; parseConvoId reads
	 * the id back from that position.
	 */
	public static Uri convoMessagesUri(long convoId) {
		return convoUri.buildUpon()
				.appendPath("" + convoId)
				.appendPath("messages")
				.build();
	}
	public void notifyConvoObserver(long convoId, ContentObserver except, boolean isSyncing) {
		Uri uri = convoMessagesUri(convoId);
		if (isSyncing) {
			uri = uri.buildUpon().appendPath("syncing").build();
		}

		// The except observer, when not null, is passed to notifyChange as the observer that
		// caused the change.
		resolver.contentResolver.notifyChange(uri, except);
	}
	/**
	 * True when any path segment equals "syncing", wherever it sits; null gives false.
	 */
	public boolean isSyncingUri(Uri uri) {
		if (uri == null) {
			return false;
		}
		for (String segment : uri.getPathSegments()) {
			if (segment.equals("syncing")) {
				return true;
			}
		}
		return false;
	}

	public MessageCursor2 queryConvos(boolean isSmall) {
		return store.getConvos(isSmall);
	}

	/**
	 * Resolves the message's conversation by participants: an existing one lends its stored
	 * address list and id and clears isNewConvo; otherwise one is created with message.convoId as
	 * the requested id and isNewConvo is set.
	 */
	public final void ensureContact(final Item message) {
		MessageCursor2 c = store.getConvoByParticipants(message.participants);
		try
		{
			if (c.cursor.moveToFirst())
			{
				message.participants = c.getAddress();
				message.convoId = c.getId();
				message.isNewConvo = false;
			}
			else
			{
				fillRecipientMeta(message.participants);
				contacts.fillAllContactDetails(message.participants);
				message.convoId = store.createConvo(message.convoId, message.participants);
				message.isNewConvo = true;
				// A notification channel is created for the new conversation's recipients if
				// missing.
				NotificationChannels.getInstance().createChannelIfMissing(message.participants);
			}
			
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		
	}
	
	/**
	 * Order matters: the conversation must exist and its id be set before the message rows are
	 * written, and the summary update needs the final text, box type and time.
	 */
	public void storeMessage(final Item message) {
		ensureContact(message);
		replaceMessage(message);
		// The third argument is an unread count: a visible message counts as 1, hidden ones as 0,
		// and the DIFF type marks it as a change rather than a total.
		store.updateConvoAfterMessage(message.convoId, UpdateType.DIFF, message.isVisible ? 1 : 0, message.getDisplayText(), message.getBoxType(), message.timestamp);
	}
	
	/**
	 * Looks the number up through the contacts provider, takes the first matching contact id, and
	 * returns the first of that contact's numbers which, once normalized, is the same number; null
	 * when the lookup finds nothing or nothing matches.
	 */
	public String lookupContactName(String number, boolean existingOnly) {
		DbContacts contacts = this.contacts;
		Cursor c = contacts.resolver.query(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.buildUpon().appendPath(number).build(),
				DbContacts.PHONE_PROJECTION, null, null, null);
		List<String> candidates = null;
		try {
			if (c.moveToNext()) {
				long id = c.getLong(0);
				List<Contact> all = contacts.queryContactsById(id, existingOnly);
				if (all != null) {
					candidates = new ArrayList<>(all.size());
					for (Contact it : all) {
						candidates.add(it.number);
					}
				}
			}
		} finally {
			// The cursor is closed before matching, since only the copied numbers are needed.
			IoUtils.closeQuietly(c);
		}
		String matched = null;
		if (candidates != null) {
			for (String candidate : candidates) {
				String normalized = PhoneNumberHelper.getInstance().normalizeNumber(candidate);
				Logger2.log("Txtr:mms", "%s: matching raw %s with candidate contact %s", contacts, number, normalized);
				if (StringUtils.isSameNumber(normalized, number)) {
					matched = normalized;
					break;
				}
			}
		}
		return matched;
	}
	/**
	 * Parts and conversation summary are updated inside one transaction, then observers are told
	 * once it has committed.
	 */
	public void addParts(final long convoId, final long msgId, final SlotList parts)
	{
		inTransaction(() -> updatePartsAndConvo(convoId, msgId, parts));
		notifyConvoObserver(convoId, null, false);
	}

	public void updateDeliveryState(final long msgId, final long itemId, final int type, final int state)
	{
		Logger2.checkState(state);
		inTransaction(() -> store.updateMmsQueue(msgId, itemId, type, state));
	}
	/**
	 * Writes the same value as the mms_queue time and the started-at time, together in one
	 * transaction.
	 */
	public void updateMessageStatus(final long convoId, final long count)
	{
		inTransaction(() -> {
			store.setMmsQueueTs(convoId, count);
			store.setStartedAtTs(convoId, count);
		});
	}
	/**
	 * The message is stamped with the current time and a zero send time before the queue row is
	 * rewritten; the conversation update passes 0 unread because the message is outgoing.
	 */
	public void queueSmsMessage(final Item message)
	{
		message.timestamp = System.currentTimeMillis();
		message.whenToSend = 0L;
		inTransaction(() -> {
			store.setQueueTimes(message.queueId, message.kind, message.timestamp, message.whenToSend);
			store.updateConvoAfterMessage(message.convoId, UpdateType.DIFF, 0, message.getDisplayText(), message.getBoxType(), message.timestamp);
			// Deleting before inserting under the same queue id replaces the row instead of adding
			// a second one.
			store.deleteSmsQueueItem(message.queueId);
			store.insertSmsQueueItem(message.queueId, message);
		});
		notifyConvo(message.convoId);
	}

	/**
	 * Same steps as queueSmsMessage but against mms_queue.
	 */
	public void queueMmsMessage(final Item message)
	{
		message.timestamp = System.currentTimeMillis();
		message.whenToSend = 0L;
		inTransaction(() -> {
			store.setQueueTimes(message.queueId, message.kind, message.timestamp, message.whenToSend);
			store.updateConvoAfterMessage(message.convoId, UpdateType.DIFF, 0, message.getDisplayText(), message.getBoxType(), message.timestamp);
			store.deleteMmsQueueItem(message.queueId);
			store.insertMmsQueue(message.queueId, message);
		});
		notifyConvo(message.convoId);
	}

	/**
	 * True when the first page query for the conversation returns any row; the cursor is closed
	 * before the result is used.
	 */
	public boolean hasMessages(long cid)
	{
		MessageCursor c = this.store.getMessagesPage(cid, 0, 1);
		try
		{
			return c.cursor.moveToNext();
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Returns null when the conversation row does not exist.
	 */
	public ConversationThread getConvo(long convoId)
	{
		MessageCursor2 c = this.store.getConvo(convoId);
		try
		{
			if (!c.cursor.moveToFirst())
			{
				return null;
			}
			return c.toModel();
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * When the conversation has an unread incoming message, its notification is dispatched again
	 * with refresh set and alert off, so it updates without sounding; when there is none, or the
	 * conversation row is missing, the notification is cancelled.
	 */
	public void refreshConvo(final long id) {
		ConversationThread model;
		MessageCursor c = store.getLatestUnreadIncoming(id);

		try
		{
			if (c.cursor.moveToFirst()) {
				model = this.getConvo(id);
				if (model != null) {
					Item message = c.toMessage();
					// The cursor message lacks participants, so they are copied from the
					// conversation model before dispatch.
					message.participants = model.participants;
					AdEventDispatcher x = AdEventDispatcher.getInstance();
					AdEventDispatcher.AdEventOptions opts = new AdEventDispatcher.AdEventOptions();
					opts.refresh = true;
					opts.alert = false;
					x.dispatch(message, opts);
				}
			}
			else {
				model = null;
			}
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		if (null == model) {
			AdEventDispatcher.getInstance().cancel(id);
		}
	}

	/**
	 * Reads only the id of the next scheduled message and loads the full message by that id; null
	 * when nothing is scheduled.
	 */
	public Item getNextScheduledMessage() {
		IdCursorWrapper c = store.getNextScheduledMessage();
		try {
			if (!c.cursor.moveToNext()) {
				return null;
			}
			return this.getMessageById(c.getId());
		} finally {
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Shortcut that always passes true for useNumbers.
	 */
	public RecipientList fillContactDetails(RecipientList convo, boolean prefetch)
	{
		return contacts.fill(convo, true, prefetch);
	}

	public RecipientList fillContactDetails(RecipientList convo, boolean useNumbers, boolean prefetch)
	{
		return contacts.fill(convo, useNumbers, prefetch);
	}

	public DedupedContactCursor queryPhones(String query, boolean useNumbers, boolean prefetch, int limit)
	{
		return contacts.queryPhones(query, useNumbers, prefetch, limit);
	}

	/**
	 * The contacts the entries stand for, a group for its members, one row each (contact id and
	 * number); see {@link DbContacts#expandContacts} for the two flags.
	 */
	public Cursor query(RecipientList entries, boolean sortPrivates, boolean onlyMobile)
	{
		// An in-memory cursor with just the contact id and number columns; it holds one row per
		// expanded contact and needs no database query.
		android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER });
		for (Contact contact : contacts.expandContacts(entries, sortPrivates, onlyMobile)) {
			rows.addRow(new Object[] { contact.contactId, contact.number });
		}
		return rows;
	}

    /**
     * Returns the message text stored on the conversation that matches the recipients, or null
     * when there is no such conversation.
     */
    public Spannable getSnippet(RecipientList context)
    {
    	MessageCursor2 c = this.store.getConvoByParticipants(context);
    	try
    	{
	    	if (!c.cursor.moveToNext())
	    	{
	    		return null;
	    	}
	    	return c.getMessageText();
    	}
    	finally
    	{
    		c.close();
    	}
    }

	/**
	 * Returns the subId of the message found for the first matching conversation's id, or -1 when
	 * no conversation or message is found.
	 */
	public int getMessageType(RecipientList context)
	{
		int subId = -1;
		MessageCursor2 c = getInstance().store.getConvoByParticipants(context);
		try
		{
			if (c != null && c.cursor.moveToNext()) {
				Item message = getInstance().getMessage(c.getId());
				if (null != message)
				{
					subId = message.subId;
				}
			}

		}
		finally
		{
			IoUtils.closeQuietly(c);
		}
		return subId;
	}

	public ContactsCacheManager getContactCache() {
		return contacts.getCacheManager();
	}

	public DeliveryInfoCursor getConvoCursor(long filter, int max)
	{
		return store.getDeliveryInfo(filter, max);
	}

	/**
	 * Returns the messages of the given part type that the filtered page query yields from
	 * position from onward, minus those that auto deletion must keep; from equal to
	 * Integer.MAX_VALUE means no limit and gives null.
	 */
	public final MessageList readMessagesOfType(MessageCursor2 messageThreadCursor, final int partType, int from)
	{
		if (from == Integer.MAX_VALUE)
		{
			return null;
		}

		MessageList msgList = MessageList.fromCursor(this.store.getMessagesPageFiltered(messageThreadCursor.getId(), partType, from, -1),
				messageThreadCursor.getAddress());
		for (Iterator<Item> i = msgList.iterator(); i.hasNext(); )
		{
			Item m = i.next();
			// Drafts, scheduled messages and visible received messages are never auto deleted
			if (m.isDraft || m.isScheduled())
			{
				i.remove();
			}
			else if (m.direction == 0 && m.isVisible)
			{
				i.remove();
			}
		}
		return msgList;
	}

	/**
	 * For each conversation, the contact's limits select the SMS (type 0) and MMS (type 1)
	 * messages past the limit; each is handed to sync before being deleted.
	 */
	public void autoDeleteOldMessages()
	{
		// Holding lock keeps two auto delete runs from deleting from the same conversations at
		// once.
		synchronized (lock) {
			Logger2.log("Txtr:app", "%s: running auto delete", this);
			MessageCursor2 convos = queryConvos(false);
			try {
				while (convos.cursor.moveToNext()) {
					long convoId = convos.getId();
					AutoDeleteLimits limits = getContactFor(convos.getAddress()).autoDeleteSetting.get();
					for (int i = 0; i < 2; i++) {
						int limit = i == 0 ? limits.smsLimit : limits.mmsLimit;
						MessageList msgs = readMessagesOfType(convos, i == 0 ? 0 : 1, limit);
						if (msgs != null && msgs.size() != 0) {
							SqlDatabase db = store.database;
							try {
								// Each type gets its own transaction instead of inTransaction, and
								// yieldTransaction after every delete lets other database users in
								// during a long run.
								db.db.beginTransaction();
								for (Item msg : msgs) {
									SyncManager.getInstance().syncMessage(msg);
									store.deleteMessage(convoId, msg.messageId);
									db.yieldTransaction();
								}
								db.db.setTransactionSuccessful();
							} finally {
								db.db.endTransaction();
							}
						}
					}
					// Observers are told per conversation, even when nothing was deleted there.
					notifyConvo(convoId);
				}
			} finally {
				try {
					convos.cursor.close();
				} catch (Exception e) {}
			}
			// Sync processing is requested once, after all the deletions queued their sync work.
			SyncManager.getInstance().requestProcessQueued();
		}
		Logger2.log("Txtr:app", "%s: finished running auto delete", this);
	}

	/**
	 * Settings are taken from the first entry of a copy of the list, so the caller's list is not
	 * touched.
	 */
	public SettingKeys getContactFor(RecipientList recipients) {
		return getContactRecord(RecipientList.copyOf(recipients).first());
	}

	/**
	 * Only groups get a display name, taken from the stored recipient setting.
	 */
	public void fillRecipientMeta(RecipientList recipients) {
		if (recipients.isGroup()) {
			recipients.displayName = getContactFor(recipients).recipientSetting.get();
		}
	}

	/**
	 * A contact that is not enabled also gets a fallback record loaded from Contact.EMPTY's
	 * settings; the contact's own settings are loaded in both cases.
	 */
	public SettingKeys getContactRecord(final Contact contact)
	{
		SettingKeys w = new SettingKeys(contact);
		if (!contact.isEnabled()) {
			w.fallback = new SettingKeys(Contact.EMPTY);
			loadContactSettingsFor(w.fallback, Contact.EMPTY);
		}
		loadContactSettingsFor(w, contact);
		return w;
	}

	/**
	 * Adds each stored row, column 1 as key and column 2 as value, into the record's map; a
	 * repeated key keeps the last row's value.
	 */
	public final void loadContactSettingsFor(SettingKeys w, Contact contact) {
		PrimaryCursor rows = this.store.getContactSettings(contact.getLookupKey());
		try {
			while (rows.cursor.moveToNext()) {
				w.values.put(rows.getString(1), rows.getString(2));
			}
		} finally {
			try {
				rows.cursor.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Records and recipients are matched by index, so context needs at least as many entries as w;
	 * each record is cleared before reloading so removed settings do not linger.
	 */
	public void fillRecords(RecordList w, RecipientList context) {
		int 		count	= w.size();
		for(int		i		= 0; i < count; i++) {
			SettingKeys	record	= w.get(i);
			record.values.clear();
			Contact		part	= context.get(i);
			loadContactSettingsFor(record, part);
		}
	}

	/**
	 * Every row for the contact's lookup key is deleted and the current map is written back, so a
	 * key removed from the map also leaves the table.
	 */
	public void saveContactSettings(final SettingKeys rec)
	{
		final String id = rec.contact.getLookupKey();
        inTransaction(() -> {
            SqlDatabase db = store.database;
            String[] 	selArgs = new String[] { id };
            db.db.delete("contact_settings", "lookup_key = ?", selArgs);

            for(Map.Entry<String, Object> pair : rec.values.entrySet()) {
                // Values are cast to String, so a value of any other type throws
                // ClassCastException and the transaction is not committed.
                store.insertContactSetting(id, pair.getKey(), (String)pair.getValue());
            }
        });
		notifyConvoChanged(false);
	}
	/** Saves each record's settings (records and recipients are in the same order). */
	public void saveContactRecords(RecordList records, RecipientList recipients)
	{
		for (SettingKeys record : records) {
			saveContactSettings(record);
		}
	}

	/**
	 * Maps column 3 to column 2 of each row found for the address; duplicate keys keep the last
	 * row's value.
	 */
	public Map<String, String> getContactNames(final String address)
	{
		Map<String, String> contacts = new HashMap<>();
		PrimaryCursor c = store.getContactSettingsByKey(address);
		try
		{
			while (c.cursor.moveToNext())
			{
				contacts.put(c.getString(3), c.getString(2));
			}
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		return contacts;
	}


	/**
	 * Reads the preview file for the item and queue ids, parses it into a RecordMessage and copies
	 * its fields, decoding the icon bytes into a bitmap; null when the file cannot be read or the
	 * bytes fail to parse.
	 */
	public PartInfo getMessageDetails(long itemId, long queueId) {
		byte[] data = ByteReader.readAll(store.previewFiles.getFile(itemId, queueId));
		PartInfo info = new PartInfo();
		if (data != null) {
			try {

				RecordMessage wire = new RecordMessage();
                ProtoMessage3.mergeFrom(wire, data);
				info.setFieldSix(wire.fieldSix);
				info.setFieldFour(wire.fieldFour);
				info.setFieldOne(wire.fieldOne);
				info.setFieldTwo(wire.fieldTwo);
				info.setFieldFive(wire.fieldFive);
				byte[] iconBytes = wire.fieldThree;

				info.setIcon(BitmapUtil.decode(iconBytes));

				return info;
			} catch (ProtocolParseException e) {
			}
		}
		return null;
	}

	public MessageCursor queryPartCursor(final long msgId)
	{
		return store.getQueuedMessagesByKind(msgId, 0);
	}

	public MessageCursor queryConvoMessages(final long convoId)
	{
		return store.getMessagesForConvo(convoId);
	}

	public MessageCursor queryMessageCursor(final long partId, final int includeDeletable, final int fillContacts)
	{
		return store.getMessagesPage(partId, includeDeletable, fillContacts);
	}

	public MessageCursor2 queryConvo(RecipientList context)
	{
		return store.getConvoByParticipants(context);
	}

	public ConversationThread getConvoFromRecipients(RecipientList context)
	{
		ConversationThread t = null;
		MessageCursor2 c = getInstance().store.getConvoByParticipants(context);
		try
		{
			if (c.cursor.moveToNext())
			{
				t = c.toModel();
			}
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		return t;
	}

	public MessageCursor queryMessages(long message)
	{
		return store.getMessage(message);
	}

	public MessageCursor queryPartsByType(long partId, int partType)
	{
		return store.getRecentIncomingMessages(partId, partType);
	}

	/**
	 * Wraps a raw cursor so its rows can be read as messages, with the thumbnail and body file
	 * stores attached.
	 */
	public MessageCursor toMessageCursor(Cursor nested)
	{
		return new MessageCursor(nested, this.store.mediaThumbFiles, this.store.mediaBodyFiles);
	}

	/**
	 * Removes any pending posts of the task from the background handler; null is ignored.
	 */
	public void cancelTask(Runnable task)
	{
		if (task == null)
		{
			return;
		}
		handler.removeCallbacks(task);
	}

	/**
	 * Runs the task inside a single database transaction.
	 */
	public void inTransaction(DbTask task)
	{
		// A task that throws skips setTransactionSuccessful, so endTransaction ends the
		// transaction without marking it successful and the exception reaches the caller.
		SqlDatabase db = store.database;
		db.db.beginTransaction();
		try {
			task.run();
			db.db.setTransactionSuccessful();
		} finally {
			db.db.endTransaction();
		}
	}

	public void markAllRead()
	{
		// Notifications for each unread conversation are cancelled first, then two statements
		// clear every conversation count and message flag at once.
		inTransaction(() -> {
			MessageCursor2 convos = this.store.getUnreadConvos();
			try
			{
				while (convos.cursor.moveToNext())
				{
					AdEventDispatcher.getInstance().cancel(convos.getId());
				}
			}
			finally
			{
				try {
					convos.cursor.close();
				} catch (Exception e) {}
			}
			MessageStore store = this.store;
			store.database.db.execSQL("update convos set unread_count = 0 where unread_count != 0", MessageStore.EMPTY_ARGS);
			store.database.db.execSQL("update messages set unread = 0 where unread = 1", MessageStore.EMPTY_ARGS);
		});
		UnreadBadgeManager.getInstance().update();
		notifyConvoChanged(false);
		int count = 0;
		// A TimedRequest with id -1 and an ABSOLUTE count of 0 is posted on the bus for the unread
		// total.
		App.getBus().post(new TimedRequest(-1L, UpdateType.ABSOLUTE, count));
	}

	/**
	 * Stops at the first conversation with an unread message; an empty collection gives false.
	 */
	public boolean anyUnread(Collection<ConversationThread> selected)
	{
		boolean anyUnread = false;
		for (ConversationThread convo : selected)
		{
			anyUnread = hasUnread(convo.threadId);
			if (anyUnread)
			{
				break;
			}
		}
		return anyUnread;
	}

	/**
	 * True when the unread message query for the id returns any row.
	 */
	public boolean hasUnread(long partId)
	{
		MessageCursor parts = store.getUnreadMessages(partId);
		try
		{
			return parts.cursor.moveToNext();
		}
		finally
		{
			try {
				parts.cursor.close();
			} catch (Exception e) {}
		}
	}

	public Contact resolveContact(Contact target, SizeSpec size) {
		contacts.fillInContactDetails(target, size, true);
		return target;
	}

	/**
	 * Sets the unread flag for c and notifies the observer for id.
	 */
	public final void updateConvoCount(final long c, final long id, boolean isUnread) {
		store.setConvoUnread(c, isUnread);
		notifyConvoObserver(id, null, false);
	}
	/**
	 * -1 stands for no message and gives null without a query.
	 */
	public Item getMessage(long messageId)
	{
		if (messageId == -1L) {
			return null;
		}
		return toMessage(this.store.getMessagesPage(messageId, 0, 1));
	}

	public int getMessageCount(long partId)
	{
		return store.countMessages(partId);
	}

	/**
	 * The first row builds the message and its delivery attempts; each later row adds one more
	 * part, so the rows must belong to a single message.
	 */
	public Item getMessageWithParts(final long messageId) {
		Item message = null;
		MessageCursor c = store.getQueuedMessagesByKind(messageId, 1);
		try {
			while (c.cursor.moveToNext()) {
				if (message == null) {
					message = c.toMessage();
					message.mediaInfo = c.getThread();
				} else {
					message.parts.add(c.toMessagePart());
				}
			}

		} finally {
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		if (message != null) {
			ConversationThread convo = getInstance().getConvo(message.convoId);
			if (convo != null) {
				message.participants = convo.participants;
				// Once participants are known, rawText is rebuilt from the display text.
				message.rawText = message.getDisplayText();
			}
		}
		return message;
	}

	/**
	 * Takes ownership of the cursor: it is always closed, and the first row, if any, becomes the
	 * result.
	 */
	public final Item toMessage(MessageCursor c) {
		Item message = null;
		try {
			if (c.cursor.moveToNext()) {
				message = c.toMessage();
			}
		} finally {
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
		return message;
	}

	public Item getMessageById(long messageId)
	{
		if (messageId == -1L) {
			return null;
		}
		return toMessage(store.getMessage(messageId));
	}

	public MmsQueueCursor getMessageInfo(long id)
	{
		return store.getMmsQueueItem(id);
	}

	/**
	 * Counts messages auto deletion would remove: an enabled contact means every conversation,
	 * otherwise only that contact's conversation, checked against the defaults read from
	 * RecipientList.defaultRecipients.
	 */
	public int countMessages(RecipientList exclude)
	{
		AutoDeleteLimits prefs = getContactFor(RecipientList.defaultRecipients).autoDeleteSetting.get();
		int count = 0;
		for (Contact p : exclude)
		{
			MessageCursor2 c;
			if (p.isEnabled())
			{
				c = this.store.getConvos(false);
			}
			else
			{
				c = this.store.getConvoByParticipants(new RecipientList(p));
			}
			try
			{
				do
				{
					if (!c.cursor.moveToNext())
					{
						break;
					}
					AutoDeleteLimits pcc = getContactFor(c.getAddress()).autoDeleteSetting.get();
					for (int i = 0; i < 2; i++)
					{
						int type = i == 0 ? 0 : 1;
						int deleteFrom = i == 0 ? pcc.smsLimit : pcc.mmsLimit;
						int from = i == 0 ? prefs.smsLimit : prefs.mmsLimit;
						// A disabled contact is always counted; an enabled one only where the
						// conversation's limit is at least the default limit.
						if (!p.isEnabled() || deleteFrom >= from)
						{
							MessageList messages = readMessagesOfType(c, type, deleteFrom);
							count += messages == null ? 0 : messages.size();
						}
					}
				} while (count <= 1000);
			}
			finally
			{
				try {
					c.cursor.close();
				} catch (Exception e) {}
			}
		}
		return count;
	}

	/**
	 * Moves the messages of every other conversation with these recipients into the given one
	 * and deletes those conversations.
	 */
	public void mergeConvos(long to, RecipientList members)
	{
		// Each call to deleteConvo runs its own transaction; the moves and deletions are not
		// grouped into one.
		MessageCursor2 convos = this.store.getConvoByParticipants(members);
		try
		{
			while (convos.cursor.moveToNext())
			{
				long from = convos.getId();
				if (from != to)
				{
					store.moveMessagesToConvo(from, to);
					// The target's time is recomputed after each move so it reflects the messages
					// just taken in.
					updateConvoTimestamp(to, true, 0L);
					// Passing true deletes the source conversation's remaining rows, files and
					// row.
					deleteConvo(from, true);
				}
			}
		}
		finally
		{
			try {
				convos.cursor.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * After deleting the messages the conversation summary is recomputed; column 12 becomes the
	 * soft floor only when the conversation has message text and that column is not null,
	 * otherwise 0.
	 */
	public void deleteMessages(final long convoId, final MessageList messages) {
		inTransaction(() -> {
			for (Item m : messages) {
				this.store.deleteMessage(convoId, m.messageId);
			}
			MessageCursor2 c = this.store.getConvo(convoId);
			try {
				if (c.cursor.moveToNext()) {
					updateConvoTimestamp(convoId, true, !TextUtils.isEmpty(c.getMessageText()) && !c.isNull(12) ? c.getLong(12) : 0L);
				}
			} finally {
				try {
					c.cursor.close();
				} catch (Exception e) {}
			}
		});
		notifyConvoObserver(convoId, null, false);
	}

	/**
	 * true wipes all messages, their body, thumbnail and preview directories, and the
	 * conversation; false deletes only the ids the locked-message query returns for false and
	 * keeps the conversation if any message is left.
	 */
	public void deleteConvo(final long convoId, boolean deleteAllMessages) {
		inTransaction(() -> {
			if (deleteAllMessages) {
				MessageStore store = this.store;
				SqlDatabase db = store.database;
				db.db.delete("messages", "convo_id = ?", new String[]{String.valueOf(convoId)});
				store.mediaBodyFiles.removeDir(convoId);
				store.mediaThumbFiles.removeDir(convoId);
				store.previewFiles.removeDir(convoId);
				this.store.deleteConvo(convoId);
			} else {
				IdCursorWrapper parts = this.store.getLockedMessageIds(convoId, false);
				try {
					while (parts.cursor.moveToNext()) {
						this.store.deleteMessage(convoId, parts.getId());
					}
				} finally {
					try {
						parts.cursor.close();
					} catch (Exception e) {}
				}
				if (!hasMessages(convoId)) {
					this.store.deleteConvo(convoId);
				} else {
					updateConvoTimestamp(convoId, false, 0L);
				}
			}
		});
		// Notifications and the contact cache entry for the conversation are dropped after the
		// transaction, whichever branch ran.
		AdEventDispatcher.getInstance().cancel(convoId);
		getContactCache().remove(convoId);
		notifyConvoChanged(false);
	}

	/**
	 * Rebuilds the summary from the conversation's first listed message and its unread count; with
	 * no message the summary is reset to empty text, default attributes and time 0.
	 */
	public final void updateConvoTimestamp(long id, boolean expand, long softFloor) {
		MessageCursor c = this.store.getMessagesPage(id, 0, 1);
		try
		{
			// expand writes an ABSOLUTE update; otherwise the type keeps the conversation's sort
			// order the same.
			UpdateType update = expand ? UpdateType.ABSOLUTE : UpdateType.ABSOLUTE_KEEP_SORT_ORDER_SAME;
			if (c.cursor.moveToFirst())
			{
				Item m = getMessageById(c.getId());
				if (null == m) {
					// If the message cannot be loaded by that id, the summary is left unchanged.
					c.getId();
				} else {
					// Example: message time 1000 and softFloor 5000 give 5000 when expanding and
					// 1000 otherwise.
					long soft = expand ? Math.max(m.timestamp, softFloor) : m.timestamp;
					final MessageCursor messages = this.store.getUnreadMessages(id);
					int count;
					try {
						count = messages.getCount();
					} finally {
						try {
							messages.cursor.close();
						} catch (Exception e) {}
					}
					this.store.updateConvoAfterMessage(id, update, count, m.getDisplayText(), m.getBoxType(), soft);
				}
			}
			else
			{
				this.store.updateConvoAfterMessage(id, UpdateType.ABSOLUTE_KEEP_SORT_ORDER_SAME, 0, "", ConversationThread.defaultAttr, 0L);
			}
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * A maxId of 0 also clears the failed MMS flag and resets the try count to 1.
	 */
	public void setConvoRead(long conversationId, long maxId) {
		inTransaction(() -> {
			store.setStartedAtTs(conversationId, maxId);
			if (maxId == 0L) {
				store.setFailedMms(conversationId, false);
				store.setTryCount(conversationId, 1);
			}
		});
	}

	/**
	 * Marks one delivery attempt of the queue entry delivered, records the reporting address,
	 * saves the attempts and removes the sms_queue row; the conversation read from the delivery
	 * row is notified, 0 when no row was found.
	 */
	public void setConvoState(final long topic, final DeliveryReport lastAddr) {
		LongRef notifiedConvo = new LongRef();
		inTransaction(() -> {
			DeliveryInfoCursor c = store.getDeliveryInfo(topic, 1);
			try {
				if (c.cursor.moveToNext()) {
					SlotList parts = c.getAttempts();
					parts.padTo(1);
					// After padTo(1), the first pending attempt is chosen, or the last attempt
					// when firstPending returns -1.
					int pos = parts.firstPending();
					DeliveryAttempt s = parts.get(pos == -1 ? parts.size() - 1 : pos);
					String fromAddress = null;
					if (lastAddr != null) {
						fromAddress = lastAddr.address;
						if (fromAddress == null) {
							// A report with no address records an empty string; a null report
							// leaves the address null.
							fromAddress = "";
						}else if (lastAddr.source == DeliveryReport.Source.PDU) {
							// For PDU reports a leading run of digits and a colon is stripped, so
							// "12:abc" becomes "abc".
							fromAddress = fromAddress.replaceFirst("^\\d+:", "");
						}
					}
					s.setDelivered(true, fromAddress);
					updateConvoMessages(c.getConvoId(), c.messageId, parts);
					notifiedConvo.value = c.getConvoId();
				}
			} finally {
				try {
					c.cursor.close();
				} catch (Exception e) {}
			}
			store.deleteSmsQueueItem(topic);
		});
		notifyConvo(notifiedConvo.value);
	}
	public void markConvoRead(final long c, ContentObserver except) {
		LongRef count = new LongRef();
		inTransaction(() -> {
			AdEventDispatcher.getInstance().cancel(c);
			// The count is read before it is zeroed; it decides whether a read sync is queued and
			// whether observers are told.
			count.value = store.getUnreadCount(c);
			store.database.db.execSQL("update convos set unread_count = 0 where _id = " + c, MessageStore.EMPTY_ARGS);
			// Its messages are read too, so a later notification lists only what came after.
			store.markConvoRead(c);
			ConversationThread convo = getConvo(c);
			if (null != convo && count.value != 0) {
				SyncManager.getInstance().queueConversationRead(convo.participants);
			}
		});
		// The badge is counted once the store holds the read state (cancel above counted it before).
		UnreadBadgeManager.getInstance().update();
		if (count.value != 0) {
			notifyConvoObserver(c, except, false);
			SyncManager.getInstance().requestProcessQueued();
		}
		App.getBus().post(new TimedRequest(c, UpdateType.ABSOLUTE, 0));
	}

	/**
	 * Marks messages read up to lastReadId and lowers the unread count by the number changed; a
	 * read sync is queued only when some message changed.
	 */
	public void updateConvoUnread(final long c, ContentObserver observer, final long lastReadId) {
		LongRef count = new LongRef();
		inTransaction(() -> {
			AdEventDispatcher.getInstance().cancel(c);
			count.value = store.markConvoReadUpTo(c, lastReadId);
			store.addUnreadCount(c, (int) -(count.value));
			ConversationThread convo = getConvo(c);
			if (null != convo && count.value != 0) {
				SyncManager.getInstance().queueConversationRead(convo.participants);
			}
		});
		// The badge is counted once the store holds the read state (cancel above counted it before).
		UnreadBadgeManager.getInstance().update();
		if (count.value != 0) {
			notifyConvoObserver(c, observer, false);
			SyncManager.getInstance().requestProcessQueued();
		}
	}
	/**
	 * Sets the status of the message's first part and saves it; a missing message or one with no
	 * parts is ignored.
	 */
	public void setUnreadState(final long msg, final int state)
	{
		Item message = getMessageById(msg);
		if (null == message || message.parts.size() == 0) {
			return;
		}

		AttachmentData data = message.parts.get(0);
		data.status = state;
		store.updatePartBodyPolicy(message, data);
		notifyConvo(message.convoId);
	}

	public AttachmentData getFirstPart(long message)
	{
		MessageCursor c = this.store.getMessage(message);
		try
		{
			if (!c.cursor.moveToFirst())
			{
				return null;
			}
			return c.toMessagePart();
		}
		finally
		{
			try {
				c.cursor.close();
			} catch (Exception e) {}
		}
	}
	public RecipientList getConvoRecipients(long id)
	{
		ConversationThread m = getConvo(id);
		return null == m ? null : m.participants;
	}

	/**
	 * The thumbnail key is stored before merging; the conversation row is written again after
	 * fillRecipientMeta so a group's display name is saved too.
	 */
	public void saveConvo(long convoId, RecipientList recipients)
	{
		recipients.thumb = ThemeManager.getStyleCache().forRecipients(recipients).getKeyBytes();
		recipients.shouldConstructThumb = false;
		store.updateConversation(convoId, recipients);
		mergeConvos(convoId, recipients);
		fillRecipientMeta(recipients);
		store.updateConversation(convoId, recipients);
		RecipientObserver.getInstance().onRecipientsChanged(recipients);
		NotificationChannels.getInstance().updateChannelName(recipients);
		notifyConvoObserver(convoId, null, false);
	}

	/**
	 * The id given keys the delivery info row; the conversation id read from that row is what gets
	 * its messages updated and notified, 0 when no row exists.
	 */
	public void updateCountAndState(long convoId, int portNumber, SlotList verbatim) {
		LongRef notifiedConvo = new LongRef();
		inTransaction(() -> {
			store.setMmsState(convoId, portNumber);
			long start = 0;
			DeliveryInfoCursor c = store.getDeliveryInfo(convoId, 1);
			try {
				if (c.moveToFirst()) {
					start = c.getConvoId();
				}

			} finally {
				try {
					c.cursor.close();
				} catch (Exception e) {}
			}
			notifiedConvo.value = start;
			// A null attempt list changes only the MMS state.
			if (verbatim != null) {
				updateConvoMessages(notifiedConvo.value, convoId, verbatim);
			}
		});
		notifyConvo(notifiedConvo.value);
	}

	/**
	 * Stores the message in its own transaction, optionally posts a saved event with its final id
	 * and participants, then notifies its conversation.
	 */
	public void removeMessageAndNotify(final Item message, boolean notifySaved) {
		inTransaction(() -> storeMessage(message));
		if (notifySaved) {
			App.getBus().post(new MessageSavedEvent(message.messageId, message.participants));
		}
		notifyConvo(message.convoId);
	}

	/**
	 * The attempts are stored serialized along with the state; any failed attempt sets isFailed,
	 * which also flags the conversation's last message as failed, and nothing here clears that
	 * flag.
	 */
	public final void updateThreadState(final long to, final long from, final int messageType, final SlotList fromThread, final int state) {
		boolean isFailed = false;
		for (int i = 0; i < fromThread.size(); i++) {
			DeliveryAttempt d = fromThread.get(i);
			if (d.failed) {
				isFailed = true;
				break;
			}
		}
		store.updateDeliveryInfo(from, messageType, Logger2.toBytes(fromThread), isFailed, state);
		if (isFailed) {
			store.setLastMessageFailed(to, true);
		}
	}

	public final void updatePartsAndConvo(long to, long from, SlotList threads) {
		boolean allSent = threads.waiting;
		boolean allError = threads.allError();
		boolean anySuccess = threads.anySuccess();
		boolean allKnown = threads.allKnown();
		// The state is chosen in order: 100 when threads.waiting; else when all are known, 70 if
		// all errored with some success, 90 if all errored, otherwise 0; 110 when not all are
		// known. Example: not waiting, all known, no error gives 0.
		updateThreadState(to, from, 0, threads, allSent ? 100 : allKnown && allError && anySuccess ? 70 : allKnown && allError ? 90 : allKnown ? 0 : 110);
	}

	public final void updateConvoMessages(final long convo, final long message, final SlotList parts) {
		boolean allError = parts.allError();
		boolean anySuccess = parts.anySuccess();
		boolean allKnown = parts.allKnown();
		// Same order with type 1: 1040, 1030 or 0 when all attempts are known, 1020 when some are
		// not.
		updateThreadState(convo, message, 1, parts, allKnown && allError && anySuccess ? 1040 : allKnown && allError ? 1030 : allKnown ? 0 : 1020);
	}

	/**
	 * The convo id is the second to last path segment of a convo messages uri.
	 */
	public static long parseConvoId(Uri o) {
		// Example: segments ending "42","messages" give 42; a uri with a trailing "syncing"
		// segment has "messages" there and gives -1, as do null, fewer than two segments or a
		// non-number.
		if (o == null) {
			return -1L;
		}

		List<String> ls = o.getPathSegments();
		if (ls.size() < 2) {
			return -1L;
		}

		try {
			return Long.parseLong(ls.get(ls.size() - 2));
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	/**
	 * How a conversation summary update is applied: DIFF passes a change, ABSOLUTE a total, and
	 * ABSOLUTE_KEEP_SORT_ORDER_SAME a total that keeps the sort order the same.
	 */
	public static enum UpdateType
	{
		DIFF, ABSOLUTE, ABSOLUTE_KEEP_SORT_ORDER_SAME
	}

	/**
	 * Records that the MMS send of a queue entry failed: each of its delivery attempts is marked
	 * failed with the reason (none when null), the message shows as failed and the queue entry is
	 * left failed, so progress passes skip it until the user retries. A null entry (already
	 * deleted) is ignored.
	 */
	public void setSendFailure(final PendingMessage entry, FailureReason reason) {
		if (entry == null) {
			return;
		}
		String text = reason == null ? null : reason.toString();
		for (DeliveryAttempt attempt : entry.deliveryInfo) {
			attempt.setFailedWithReason(true, text);
		}
		store.setFailedMms(entry.id, true);
		// updateCountAndState saves the MMS state and the failed attempts together and notifies
		// the conversation found for the entry.
		updateCountAndState(entry.id, entry.state, entry.deliveryInfo);
	}

	/**
	 * Puts an SMS back on the send queue for a retry: its delivery attempts (with the failed ones
	 * reset by the caller) are saved, the conversation stops showing a failure, and its sms_queue
	 * row is written again under the same queue id with the current time, so the send pass picks
	 * it up and its one-day limit starts over.
	 */
	public void requeueParts(final long convoId, final long queueId, final SlotList parts) {
		inTransaction(() -> {
			updatePartsAndConvo(convoId, queueId, parts);
			store.setLastMessageFailed(convoId, false);
			// The new queue row is built from a blank Item carrying only the current time.
			Item entry = new Item();
			entry.timestamp = System.currentTimeMillis();
			store.deleteSmsQueueItem(queueId);
			store.insertSmsQueueItem(queueId, entry);
		});
		notifyConvoObserver(convoId, null, false);
	}

	/** The blacklisted conversations (those whose recipients are blocked). */
	public final Blacklist blacklist = new Blacklist();

	/** Reads the blacklisted conversations. */
	public final class Blacklist {
		/** The blacklisted conversations, newest first. */
		public MessageCursor2 query() {
			return store.getBlockedConvos();
		}
	}
}
