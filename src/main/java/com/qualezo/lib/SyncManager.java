/*
 * Mirrors the app's message database into the phone's SMS/MMS provider through a persisted
 * sync_queue of short string commands. Callers enqueue commands with queueSync and its wrappers;
 * requestProcessQueued and startSync send Intent actions to a SyncIntentQueue, and handleIntent,
 * holding lock, maps those actions to processQueue, runInitialSync or the scheduler's read-state
 * sync. processQueue walks the queue rows, wrapping each in a SyncCommandTask, while applyEntry
 * carries out one command against the telephony provider and the id mapping. create must run
 * before getInstance, whose first call builds the collaborators.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.qualezo.lib.ui.main.App;

import java.io.IOException;
import java.util.List;

public class SyncManager extends BaseComponent {
    public static final TaskExecutor executor = new TaskExecutor(3, 300);
    /**
     * Set only by create; getInstance dereferences it directly, so create must be called first.
     */
    public static SyncManager instance;
    /**
     * Held by handleIntent, so the actions it dispatches run one at a time.
     */
    public final Object lock = new Object();
    public SyncIntentQueue localBroadcaster;
    /**
     * Holds appSyncStatePref, the persisted stage counter that runInitialSync steps down through
     * 30, 20, 10 and 0.
     */
    public AppPreferences syncState;
    public ReadTracker syncer;
    /**
     * Most applyEntry commands set its needsReload flag; registerMmsObserver hooks it to the
     * provider and posts it on its handler.
     */
    public UnreadSyncTask mmsSyncScheduler;

    public SyncManager(Context context) {
        super(context);
    }

    public static void applyQueuedEntry(SyncManager manager, QueueCursor queue, String command) throws IOException {
        manager.applyEntry(queue, command);
    }

    /** Runs one queued command; commands read from the sync queue are its rows. */
    public static void applyEntryFor(SyncManager manager, SyncCommand command, String name) throws IOException {
        manager.applyEntry((QueueCursor) command, name);
    }

    /**
     * Synchronized on the class, while ensureInitialized locks the instance; the first call builds
     * syncer and its helpers.
     */
    public static synchronized SyncManager getInstance() {
        instance.ensureInitialized();
        return instance;
    }

    public void syncMessage(Item item) {
        // Without a provider mapping there is nothing to delete, so nothing is queued; kind 0
        // selects the "dm" command and any other kind "dmm".
        PendingItem mapping = syncer.findMapping(item.kind, item.messageId);
        if (mapping == null) {
            return;
        }
        queueSync(item.kind == 0 ? "dm" : "dmm", mapping.localId, null, false);
    }

    public final void postSyncEvent() {
		App.getBus().post(new SyncEvent());
    }

    public void startSync() {
        // Once the initial sync is complete only the observer is registered; otherwise an intent
        // is sent whose action handleIntent maps to runInitialSync.
        if (isSyncDone()) {
            registerMmsObserver();
            return;
        }
        localBroadcaster.send(new Intent("initialSyncConvos"));
    }

    /**
     * Each stage is written to the preference before the next begins, so a sync stopped midway
     * resumes at the last stage reached: a stored 20 skips prepareInitialSync and runs both pages.
     * Stage 20 calls syncPage with offset 0 and limit 50, stage 10 with offset 50 and limit 0, and
     * a SyncEvent is posted after each stage.
     */
    public final void runInitialSync() {
        if (isSyncDone())
            return;

        SyncStats stats = new SyncStats();
        FontSizeValue syncStateValue = syncState.appSyncStatePref;
        if (syncStateValue.get() == 30) {
            syncer.prepareInitialSync();
            syncStateValue.set(20);
            postSyncEvent();
        }

        if (syncStateValue.get() == 20) {
            syncPage(20, 0, 50, stats);

            syncStateValue.set(10);
            postSyncEvent();
        }

        if (syncStateValue.get() == 10) {
            syncPage(10, 50, 0, stats);

            syncStateValue.set(0);
            postSyncEvent();

            // The cache refresh follows only the final stage, after the state has reached 0.
            CacheRegistry.getInstance().refresh();
        }

        // A duration of -1 is kept as it is; any other value is replaced by the milliseconds
        // elapsed since stats.startTime.
        if (stats.duration != -1) {
            stats.duration = System.currentTimeMillis() - stats.startTime;
        }

        // Reached on every path past the early return, including when all stages had already
        // finished.
        registerMmsObserver();
    }

    public boolean isSyncDone() {
        return syncState.appSyncStatePref.get() <= 0;
    }

    /**
     * Builds the collaborators only while syncer is null, so later calls do nothing; the scheduler
     * gets a Handler on a new background-priority thread named SyncIn, and the intent queue is
     * started last.
     */
    public final synchronized void ensureInitialized() {
        if (this.syncer == null) {
            this.syncer = new ReadTracker(context, this, MessageDatabase.getInstance());

            syncState = AppPreferences.getInstance();

            HandlerThread thread = new HandlerThread("SyncIn", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            Handler handler = new Handler(thread.getLooper());

            this.mmsSyncScheduler = new UnreadSyncTask(context, handler, syncer, MessageDatabase.getInstance());
            this.localBroadcaster = new SyncIntentQueue(context, this);
            localBroadcaster.start();
        }
    }

    public void requestProcessQueued() {
        localBroadcaster.send(new Intent("processQueued"));
    }

    /**
     * Each row is deleted from sync_queue as soon as its task has run. A row
     * handed off is never picked up again by a later pass.
     */
    public final void processQueue() {
        // A row is deleted only after its task's run returns; if run throws, the loop stops before
        // the delete and that row stays queued.
        QueueCursor queue = syncer.syncDb.getSyncQueue();
        try {
            while (queue.cursor.moveToNext()) {
                String type = queue.getString(1);
                // Column 1 holds the command string and column 0 the row id; the task is given
                // queue.snapshot() taken before the row is deleted and the cursor moves on.
                new TaskCallbackRunner(new SyncCommandTask(this, queue.snapshot(), type)).run();

                long queueId = queue.getLong(0);
                syncer.syncDb.database.db.delete("sync_queue", "_id = ?", new String[]{"" + queueId});
            }
        }
        catch (Throwable e) {
            // On failure the whole QueueCursor is closed and the error rethrown; on success only
            // its cursor is closed, and close errors are swallowed.
            queue.close();
            throw e;
        }
        try {
            queue.cursor.close();
        }
        catch (Exception e) {
            // close failures are ignored
        }
    }

    public final void registerMmsObserver() {
        UnreadSyncTask scheduler = this.mmsSyncScheduler;
        if (!scheduler.observerRegistered) {
            scheduler.contentObserver = new MmsSmsObserver(scheduler.context, scheduler.handler, scheduler);
            Uri uri = Uri.parse("content://mms-sms");
            scheduler.resolverWrapper.resolver.registerContentObserver(uri, true, scheduler.contentObserver);
            // Removing the scheduler first leaves a single pending run, 2000 ms from now, however
            // often this is reached before registration completes.
            scheduler.handler.removeCallbacks(scheduler);
            scheduler.handler.postDelayed(scheduler, 2000L);
            scheduler.observerRegistered = true;
        }
    }

    public static void create(Context context) {
        instance = new SyncManager(context);
    }

    public void queueInsert(long queueId) {
        queueSync("i", queueId, null, false);
    }

    public void queueConversationRead(RecipientList recipients) {
        // Skipped when the recipients report isTextMessage, the same check applyEntry uses to
        // avoid provider writes; the flag is queued as true.
        if (recipients.isTextMessage()) {
            return;
        }
        queueSync("mcr", 0L, recipients, true);
    }

    /** Deletes a conversation the user deleted from the phone's store too, its locked messages only with includeLocked. */
    public void queueConversationDelete(long convoId, RecipientList recipients, boolean includeLocked) {
        if (recipients.isTextMessage()) {
            return;
        }
        queueSync("dc", convoId, recipients, includeLocked);
        // Unlike the other queue methods, deletion asks for processing right away.
        requestProcessQueued();
    }

    public void handleIntent(Intent intent) {
        synchronized (lock) {
            // A null intent yields a null action, which matches nothing; unknown actions are
            // likewise ignored.
            String action = (intent == null) ? null : intent.getAction();
            if ("processQueued".equals(action)) {
                processQueue();
            }
            else if ("initialSyncConvos".equals(action)) {
                runInitialSync();
            }
            else if ("sins".equals(action)) {
                mmsSyncScheduler.syncReadState();
            }
        }
    }

    /**
     * Syncs every conversation whose stored sync state equals lastSyncState, passing offset, limit
     * and stats through to syncConversation.
     */
    public final void syncPage(int lastSyncState, int offset, int limit, SyncStats stats) {
        MessageCursor2 convoCursor = syncer.syncDb.getConvosBySyncState(lastSyncState);
        try {
            for (int i = 0; convoCursor.cursor.moveToNext(); i++) {
                this.syncer.syncConversation(convoCursor.toModel(), offset, limit, lastSyncState, stats);
                // During stage 20 listeners are notified after conversations at i = 0, 25, 50 and
                // so on, i.e. the 1st, 26th and 51st.
                if (i % 25 == 0 && lastSyncState == 20) {
                    this.syncer.messageStore.notifyConvoChanged(false);
                }
            }
        }
        catch (Throwable e) {
            convoCursor.close();
            throw e;
        }
        try {
            convoCursor.cursor.close();
        }
        catch (Exception e) {
            // close failures are ignored
        }
    }

    /**
     * Dispatches on the command string; each branch reads the target id from the queue row and
     * works on the provider through syncer.telephony. Most branches set needsReload even when
     * nothing changed; the lock, unlock and "msr" commands never set it, and "im" can return
     * before setting it.
     */
    public final void applyEntry(QueueCursor queue, String command) throws IOException {
        if (command.equals("i")) {
            ReadTracker tracker = syncer;
            long queueId = queue.getTargetId();

            MessageCursor conversation = tracker.messageStore.queryMessages(queueId);
            try {
                // Inserts only if the row exists, its recipients aren't isTextMessage and no
                // mapping exists yet, so replaying the same command inserts once.
                if (conversation.cursor.moveToNext()) {
                    RecipientList recipientList = conversation.getBlobData();
                    if (recipientList.isTextMessage()) {
                        Logger2.log("Txtr:syn", "%s: *not* sms inserting, because it's to the bot", tracker);
                    }
                    else if (tracker.findMapping(conversation.getBoxType(), queueId) != null) {
                        Logger2.log("Txtr:syn", "%s: queueId %d: already inserted msg in built-in db, skipping", tracker, conversation.getDateSent());
                    }
                    else {
                        long ourMessageId = tracker.telephony.insertSms(recipientList, conversation.getText(), conversation
                                .getDirection(), conversation.getThreadId(), conversation.getExpiry(), conversation.isLocked(), conversation.isArchived(), conversation.getCreator(), conversation.getStatus());

                        // Kind 0 is the kind syncMessage maps to "dm", used here for rows inserted
                        // with insertSms, linking the queue id to the new provider id.
                        tracker.addMapping(
                                0,
                                conversation.getTimestamp(),
                                queueId,
                                ourMessageId, -1);
                    }
                }
            }
            catch (Throwable e) {
                conversation.close();
                throw e;
            }
            try {
                conversation.cursor.close();
            }
            catch (Exception e) {
                // close failures are ignored
            }
            // Set whichever branch was taken, including the two skips and a missing row.
            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("im")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            Item mm = tracker.messageStore.getMessageWithParts(messageId);
            if (mm != null) {
                // Returns before needsReload is set when there are no participants or they are
                // isTextMessage.
                if (mm.participants == null || mm.participants.isTextMessage())
                    return;

                tracker.telephony.insertMms(mm);
                // Adds one mapping and stores one part URI per attachment of the message.
                for (AttachmentData part : mm.parts) {
                    tracker.addMapping(mm.kind, mm.convoId, part.attachId, mm.lastUpdate, messageId);
                    tracker.syncDb.mediaBodyFiles.putUri(mm.convoId, part.attachId, MmsUtils.mmsPartUri(part.length));
                }
                mmsSyncScheduler.needsReload = true;
            }
        }
        else if (command.equals("dm")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            // Without a mapping there is no provider id to delete; needsReload is still set.
            if (mapping != null) {
                tracker.telephony.deleteSms(mapping.providerId);

                tracker.removeMapping(messageId);
            }

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("dmm")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.deleteMms(mapping.providerId);

                tracker.removeMapping(messageId);
            }

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("lm")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.lockSms(mapping.providerId);
            }
        }
        else if (command.equals("lmm")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.lockMms(mapping.providerId);
            }
        }
        else if (command.equals("um")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.unlockSms(mapping.providerId);
            }
        }
        else if (command.equals("umm")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.unlockMms(mapping.providerId);
            }
        }
        else if (command.equals("mmr")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.markSmsRead(mapping.providerId);
            }

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("msr")) {
            ReadTracker tracker = syncer;
            long messageId = queue.getTargetId();
            PendingItem mapping = tracker.findMappingById(messageId);
            if (mapping != null) {
                tracker.telephony.markMmsRead(mapping.providerId);
            }
        }
        else if (command.equals("dc")) {
            ReadTracker tracker = syncer;
            long queueId = queue.getTargetId();
            RecipientList recipients = queue.getRecipients();
            // Column 4 holds the row's boolean flag, which is also handed to deleteThread.
            boolean isRead = queue.getBoolean(4);

            tracker.telephony.deleteThread(recipients, isRead);

            // With the flag false, id_map rows pointing at still-locked provider messages are
            // kept: locked ids [5, 9] and rows with external ids 5, 7 and 9 delete only the row
            // for 7. With the flag true or no locked ids, every row for the conversation is
            // deleted.
            List<Long> remoteIds = isRead ? null : tracker.telephony.getLockedMessageIds(recipients);
            if (remoteIds != null && remoteIds.size() != 0) {
                MessageCursor3 idMaps = tracker.syncDb.getIdMapByOurConvoId(queueId);
                try {
                    while (idMaps.cursor.moveToNext()) {
                        Long remoteId = idMaps.getExternalId();
                        if (!remoteIds.contains(remoteId)) {
                            tracker.syncDb.deleteIdMap(idMaps.getId());
                        }
                    }
                }
                finally {
                    try {
                        idMaps.cursor.close();
                    }
                    catch (Exception e) {
                        // close failures are ignored
                    }
                }
            }
            else {
                tracker.syncDb.database.db.delete("id_map", "our_convo_id = ?", new String[]{StringBuilders.concat("", queueId)});
            }

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("dac")) {
            ReadTracker tracker = syncer;
            // Empties both provider tables and the whole id_map, with no per-conversation filter.
            tracker.telephony.resolver.delete(SmsContract.contentUri, null, null);
            tracker.telephony.resolver.delete(MmsContract.CONTENT_URI, null, null);
            tracker.syncDb.database.db.delete("id_map", null, MessageStore.EMPTY_ARGS);

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("mcr")) {
            ReadTracker tracker = syncer;
            RecipientList recipients = queue.getRecipients();
            tracker.telephony.markThreadRead(recipients);

            mmsSyncScheduler.needsReload = true;
        }
        else if (command.equals("mar")) {
            ReadTracker tracker = syncer;
            tracker.telephony.markAllRead();

            mmsSyncScheduler.needsReload = true;
        }
        else {
            // Unknown commands are logged and ignored without throwing.
            Logger3.debug("Txtr:syn", "%s: ignoring unknown command '%s'", this, command);
        }
    }

    public final void queueSync(String command, long queueId, RecipientList recipients, boolean force) {
        // Recipients are turned into bytes with Logger2.toBytes before insertion; callers pass
        // null when the command needs only the id.
        syncer.syncDb.insertSyncQueue(command, queueId, Logger2.toBytes(recipients), force);
    }

    public boolean acceptsCode(int code) {
        // Accepts only code 0.
        return code == 0;
    }

    public class SyncEvent extends BaseEvent {
    }

}
