/*
 * Sends and receives SMS, tracking every outgoing message through a persistent send queue and the
 * radio's sent and delivery reports. Work arrives as service intents that dispatchAction handles
 * one at a time under a shared lock. A send is stored and queued, then processSendQueue hands
 * unsent segments to the platform; sent reports update each segment and rerun the queue. Loss of
 * service marks entries as waiting until a delayed back-in-service action clears the flag.
 * Failures post a notification whose retry action requeues the failed parts, and incoming messages
 * are parsed, filtered for duplicates, then saved or shown as class 0.
 */
package com.qualezo.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qualezo.lib.ui.class0.Class0Activity;
import com.qualezo.lib.ui.common.ServiceStarterActivity;
import com.qualezo.lib.ui.main.App;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Process-wide singleton: init must run before getInstance, which builds the helpers lazily on
 * each call.
 */
public class SmsMessageManager extends BaseComponent implements SmsSender {
    /**
     * Created together with pduParser and textEncoder in initHelpers; its null state is the only
     * signal that the helpers still need building.
     */
    public NotificationProvider addressResolver;
    public static SmsMessageManager instance;
    public SmsParser pduParser;
    /**
     * Guards dispatchAction, so queue processing, sent and delivery reports and retries never
     * interleave with each other.
     */
    public final Object lock = new Object();
    public DiacriticStripper textEncoder;

    /**
     * Replaces any earlier instance; a new instance has no helpers until getInstance runs
     * initHelpers.
     */
    public static void init(Context context) {
        instance = new SmsMessageManager(context);
    }

    public static synchronized SmsMessageManager getInstance() {
        instance.initHelpers();
        return instance;
    }

    public SmsMessageManager(Context context) {
        super(context);
    }

    /**
     * Acts only when the caller reports service and ServiceStateReceiver agrees; the
     * back-in-service action is then scheduled 30 * 1000 = 30,000 ms later rather than run at
     * once.
     */
    public void onPhoneServiceChanged(boolean inService) {
        if (inService) {
            if (ServiceStateReceiver.getInstance().isInService()) {
                PlaybackManager playbackManager = PlaybackManager.getInstance();
                playbackManager.schedule(new Intent(context, SmsService2.targetClass)
                        .setAction("backInPhoneService")).after(30 * 1000L);
            }
        }
    }

    /**
     * Looks up the conversation for the message's participants and tries both duplicate tests
     * against it; with null participants or no matching conversation the message is never a
     * duplicate.
     */
    public boolean isDuplicate(Item message) {
        boolean foundConvo = false;

        long convoId = 0;

        if (message.participants != null) {
            MessageCursor2 cursor = MessageDatabase.getInstance().queryConvo(message.participants);
            try {
                if (cursor.moveToFirst()) {
                    cursor.getAddress();
                    convoId = cursor.getId();
                    foundConvo = true;
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the first row
                // throws.
                CommonUtils2.closeQuietly(cursor);
            }
        }
        if (!foundConvo) {
            Logger2.log("Txtr:sms", "%s: isDuplicate(): not duplicate: no convo found for %s", this, message.participants);
            return false;
        }

        // The two-minute window test runs first, so the exact-timestamp test is reached only when
        // no nearby copy was found.
        return
                isDuplicateWithDifferentSmsc(convoId, message) ||
                        isDuplicateWithSameSmsc(convoId, message);
    }

    /**
     * Reached from the retry notification: the data URI's last path segment is the queue id
     * written by notifySendFailure, so a URI ending in 42 retries queue entry 42.
     */
    public final void retrySend(IntentArgs args) {
        Uri uri = args.getData();
        long queueId = Long.parseLong(uri.getLastPathSegment());

        Logger2.log("Txtr:sms", "%s: send queueId %d: retry sending message", this, queueId);
        MessageCursor msgCursor = MessageDatabase.getInstance().store.getQueuedMessagesByKind(queueId, 0);
        try {
            // Only the first row is retried, wrapped in a one-element list so it can share
            // retryAndQueue with bulk retries.
            if (msgCursor.cursor.moveToNext()) {
                ArrayList<Item> messages = new ArrayList<>(1);
                Item is = msgCursor.toMessage();
                messages.add(is);
                long messageId = is.messageId;
                Logger2.log("Txtr:sms", "%s: send queueId %d: retry message id: %d", this, queueId, messageId);
                retryAndQueue(messages);
            }
        } catch (Throwable e) {
            // The wrapper is closed on the failure path before rethrowing; the success path closes
            // the inner cursor below and ignores errors from that close.
            msgCursor.close();
            throw e;
        }
        try {
            msgCursor.cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Matches stored parts of type 1 by sender, text and time, allowing the timestamps to differ
     * so the same message relayed a second time still counts as a copy.
     */
    private boolean isDuplicateWithDifferentSmsc(long convoId, Item message) {
        MessageCursor block1 = MessageDatabase.getInstance().queryPartsByType(convoId, 1);
        try {
            // Same sender and text, received within two minutes of each other
            while (block1.cursor.moveToNext()) {
                // Addresses are compared with StringUtils.sameAddress rather than exact string
                // equality, unlike the same-SMSC test.
                if (StringUtils.sameAddress(block1.getCreator(), message.subjectText)) {
                    // On multi-SIM devices a part stored for a different subscription is never a
                    // match, so the same text arriving on both SIMs is kept twice.
                    if (PhoneNumberHelper.getInstance().hasMultipleSims()) {
                        if (block1.getStatus() != message.subId) {
                            continue;
                        }
                    }
                    if (TextUtils.equals(block1.getText(), message.rawText)) {
                        // Window is 2 * 60 * 1000 = 120,000 ms; a stored time of 1,000,000 and an
                        // incoming time of 1,090,000 differ by 90,000 and count as a duplicate,
                        // while 1,130,000 would not.
                        if (Math.abs(block1.getExpiry() - message.mmsTimestamp) <= (2 * 60 * 1000)) {
                            Logger2.log("Txtr:sms", "%s: isDuplicateWithDifferentSmsc(): found duplicate", this);
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            try {
                block1.cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stricter check against type 20 parts: sender and text must match exactly and the timestamp
     * must be identical.
     */
    private boolean isDuplicateWithSameSmsc(long convoId, Item message) {
        // With no sender and a zero timestamp there is nothing reliable to compare, so the message
        // is treated as new.
        if ((message.subjectText == null) && (message.mmsTimestamp == 0)) {
            return false;
        }
        MessageCursor block = MessageDatabase.getInstance().queryPartsByType(convoId, 20);
        try {
            while (block.cursor.moveToNext()) {
                if (TextUtils.equals(block.getCreator(), message.subjectText)) {
                    if (TextUtils.equals(block.getText(), message.rawText)) {
                        if (PhoneNumberHelper.getInstance().hasMultipleSims()) {
                            if (block.getStatus() != message.subId) {
                                continue;
                            }
                        }
                        if (block.getExpiry() == message.mmsTimestamp) {
                            Logger2.log("Txtr:sms", "%s: isDuplicateWithSameSmsc(): found duplicate: mc when=%d, mc address=%s", this, message.mmsTimestamp, message.subjectText);
                            return true;
                        }
                    }
                }
            }
            return false;
        } finally {
            try {
                block.cursor.close();
            } catch (Exception e) {
            }
        }
    }

    public void saveMessage(Item message) {
        // Logging is limited to debug mode and truncates long bodies, so a 120-character text is
        // logged as its first 50 characters followed by "[truncated, len=120]".
        if (DebugSettings.getInstance().enabled) {
            String toLog = message.rawText;
            if (toLog != null) {
                if (toLog.length() >= 50) {
                    toLog = toLog.substring(0, 50) + "[truncated, len=" + toLog.length() + "]";
                }
            }
            Logger2.log("Txtr:sms", "%s: saving: '%s'", this, toLog);
        }
        // After the database call, a sync of kind "i" is queued for the message id and queue
        // processing is requested, so the stored message is also synced.
        MessageDatabase.getInstance().removeMessageAndNotify(message, true);
        SyncManager.getInstance().queueSync("i", message.messageId, null, false);
        SyncManager.getInstance().requestProcessQueued();
    }

    /**
     * Clears the waiting flag on every queued entry and persists it, then runs the queue;
     * processSendQueue skips waiting entries, so the flags must be cleared first.
     */
    public final void handleBackInService() {
        Logger2.log("Txtr:sms", "%s: phone came back in service: unmarking as waiting for service", this);
        SendQueueCursor cursor = MessageDatabase.getInstance().store.getSmsQueue();
        try {
            while (cursor.cursor.moveToNext()) {
                SmsSendTask task = new SmsSendTask(context, cursor);
                if (task.outgoing.waiting) {
                    Logger2.log("Txtr:sms", "%s: send queueId %d: unmarking as waiting for service", this, cursor.getQueueId());
                    task.outgoing.waiting = false;
                    task.persist();
                }
            }
        } finally {
            try {
                cursor.cursor.close();
            } catch (Exception e) {
            }
        }
        processSendQueue();
    }

    public boolean isDefaultSmsApp() {
        // Before KitKat there is no default SMS app role, so the check always passes there.
        return App.preKitKat || TextUtils.equals(DeviceUtils2.getDefaultSmsPackage(context), App.app.getPackageName());
    }

    /**
     * Idempotent: once addressResolver is set, later calls do nothing.
     */
    public final void initHelpers() {
        if (addressResolver == null) {
            Logger2.log("Txtr:sms", "%s: inited", this);

            addressResolver = new NotificationProvider(context);
            pduParser = new SmsParser(context);
            textEncoder = new DiacriticStripper(context);
        }
    }

    /**
     * Queue processing is not done inline; it is requested through the service so that it goes
     * through dispatchAction and its lock.
     */
    public final void sendMaybeNextQueuedIntent() {
        Intent serviceIntent = new Intent(context, SmsService2.targetClass);
        serviceIntent.setAction("maybeSendNextQueued");
        RequestSender.start(context, serviceIntent);
    }

    /**
     * Walks every queue entry and decides its fate in order: finished entries are deleted, waiting
     * entries skipped, long-silent entries deleted, and any segment not yet handed off is sent.
     */
    public final void processSendQueue() {
        final SendQueueCursor cursor = MessageDatabase.getInstance().store.getSmsQueue();

        Logger2.log("Txtr:sms", "%s: send processing %d queue entries", this, cursor.getCount());

        try {
            while (cursor.cursor.moveToNext()) {
                final long queueId = cursor.getQueueId();

                Logger2.log("Txtr:sms", "%s: send queueId %d: start processing", this, queueId);
                final SmsSendTask task = new SmsSendTask(context, cursor);

                // No pending segment left means every part has a final result, so the entry is
                // removed.
                if (task.outgoing.firstPending() == -1) {
                    Logger2.log("Txtr:sms", "%s: send queueId %d: queue entry is finished, deleting it", this, queueId);
                    MessageDatabase.getInstance().store.deleteSmsQueueItem(queueId);
                    continue;
                }

                if (task.outgoing.waiting) {
                    Logger2.log("Txtr:sms", "%s: send queueId %d: waiting for phone service, so skip for now", this, queueId);
                    continue;
                }

                // Every segment was handed off but no result arrived; column 7 holds the creation
                // time, and an entry created at T is deleted once the clock passes T + 86,400,000
                // ms.
                if (task.outgoing.firstNotHandedOff() == -1) {
                    long time = System.currentTimeMillis();
                    long createTime = cursor.getLong(7);
                    final long day = 86400000L;
                    if (time > (createTime + day)) {
                        Logger2.log("Txtr:sms", "%s: send queueId %d: have handed to Android, but not heard back for a day - assume sent, delete queue entry", this, queueId);
                        MessageDatabase.getInstance().store.deleteSmsQueueItem(task.queueItem.queueId);
                        continue;
                    }
                }

                // sendQueuedEntry is called with the whole entry for each segment not yet handed
                // off, while segments already handed off are skipped.
                for (DeliveryAttempt seg : task.outgoing) {
                    if (seg.handedOff) {
                        // We've already given this part to Android
                        Logger2.log("Txtr:sms", "%s: send queueId %d: queue entry has already been handed off to Android, skipping", this, queueId);
                        continue;
                    }
                    try {
                        Logger2.log("Txtr:sms", "%s: send queueId %d: sending", this, queueId);

                        sendQueuedEntry(cursor, task);

                        Logger2.log("Txtr:sms", "%s: send queueId %d: done sending", this, queueId);
                    } catch (Exception e) {
                        // Any exception fails the whole entry: each unacknowledged segment is
                        // marked failed, waiting is cleared, the state is persisted, the queue row
                        // is deleted and the user is notified.
                        Logger2.log("Txtr:sms", "%s: send queueId %d: exception sending message - failing, and delete queue entry", this, queueId);

                        for (int i = 0; i < task.outgoing.size(); i++) {
                            DeliveryAttempt msgSegment = task.outgoing.get(i);
                            if (!msgSegment.isAcknowledged()) {
                                msgSegment.setFailed(true);
                            }
                        }

                        task.outgoing.waiting = false;
                        task.persist();

                        MessageDatabase.getInstance().store.deleteSmsQueueItem(task.queueItem.queueId);

                        notifySendFailure(task.queueItem);
                    }
                }
            }
        } finally {
            try {
                cursor.cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Preference value 0 returns the text unchanged; any other value strips diacritics
     * unconditionally, unlike the finer choice made in sendNow.
     */
    public CharSequence prepareText(CharSequence text) {
        if (AppPreferences.getInstance().removeDiacriticsPref.get() == 0) {
            return text;
        }
        return textEncoder.removeDiacritics(text);
    }

    public void onSmsReceivedIntent(Intent i) {
        // On KitKat and later, an SMS_RECEIVED broadcast on a phone of type 2 (CDMA) is dropped
        // before it is queued for the service.
        if (App.isKitKat) {
            String action = i.getAction();
            if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
                int phoneType = PhoneNumberHelper.getInstance().getPhoneType(context);
                if (phoneType == 2) {
                    Logger2.log("Txtr:sms", "%s: kitkat and CDMA => ignoring intent", this);
                    return;
                }
            }
        }
        IntentBuilder bp = new IntentBuilder(context, SmsService.receiverClass, i);
        bp.setAction("onSmsReceived");
        // The original broadcast action is carried as an extra so handleReceivedSms can tell
        // SMS_RECEIVED from other deliveries when filtering class 0 messages.
        bp.putExtra("smsReceiveAction", i.getAction());
        BaseService.enqueue(bp);
    }

    /**
     * For each message still in the database, its notification is cancelled and each failed part
     * is reset: segments cleared, not handed off, not failed. The parts are then requeued and one
     * queue run is requested for the whole batch.
     */
    public void retryAndQueue(Collection<Item> messages) {
        Logger2.log("Txtr:sms", "%s: retryAndQueue(%s)", this, messages);
        // An empty collection returns before any intent is sent.
        if (messages.size() == 0) {
            return;
        }

        for (Item message : messages) {
            long messageId = message.messageId;
            MessageCursor messages1 = MessageDatabase.getInstance().queryMessages(messageId);
            try {
                if (messages1.cursor.moveToNext()) {
                    AdEventDispatcher.getInstance().cancelNotification(messages1.getDateSent());

                    MessageDatabase database = MessageDatabase.getInstance();
                    long timestamp = messages1.getTimestamp();
                    long dateSent = messages1.getDateSent();
                    SlotList parts = messages1.getThread();
                    // Reset failed parts so they are sent again
                    for (DeliveryAttempt part : parts) {
                        if (part.failed) {
                            part.segments.clear();
                            part.handedOff = false;
                            part.setFailed(false);
                        }
                    }
                    // Parts that did not fail keep their state, so acknowledged segments are not
                    // sent again.
                    database.requeueParts(timestamp, dateSent, parts);
                }
            } finally {
                try {
                    messages1.cursor.close();
                } catch (Exception e) {
                }
            }
        }

        sendMaybeNextQueuedIntent();
    }

    /**
     * Marks the message as outgoing, current and not visible, applies the diacritic preference,
     * stores it, then either wakes the scheduler or starts queue processing.
     */
    @Override
    public void sendNow(Item message) {
        Logger2.log("Txtr:sms", "%s: initiateSending(%s)", this, message);

        message.kind = 0;

        message.timestamp = System.currentTimeMillis();

        message.direction = 1;
        message.isVisible = false;

        RecipientList recipients = message.participants;
        NotificationHelper resolver = addressResolver.forRecipients(recipients);

        String content;
        content = message.rawText;
        // Preference 0 leaves the text alone, 1 always strips diacritics, and any other value
        // strips them only when removeDiacriticsIfFewerTokens decides it helps for these
        // recipients.
        if ((AppPreferences.getInstance().removeDiacriticsPref.get() != 0)) {
            if ((AppPreferences.getInstance().removeDiacriticsPref.get() == 1)) {
                content = textEncoder.removeDiacritics(content);
            } else {
                content = textEncoder.removeDiacriticsIfFewerTokens(resolver, content);
            }
        }
        message.rawText = content;

        // The message must be stored before the queue is processed or the alarm is updated, since
        // both read it back from the database.
        MessageDatabase.getInstance().updateMessage(message);
        Logger2.log("Txtr:sms", "%s: send queueId %d", this, message.queueId);
        // Scheduled messages wait for the alarm-driven sendScheduled path instead of being sent
        // now.
        if (message.isScheduled()) {
            ScheduledSendHandler.getInstance().requestAlarmUpdate();
        } else {
            sendMaybeNextQueuedIntent();
        }

        App.getBus().post(new MessageSendEvent(message));
    }

    /**
     * Builds a retry intent whose data URI ends with the queue id, which retrySend parses back,
     * and attaches it to the failure notification.
     */
    public final void notifySendFailure(Item queueItem) {
        Logger2.log("Txtr:sms", "%s: send queueId %d: notify user of failure to send message %s", this, queueItem.queueId, queueItem);

        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        final long queueId = queueItem.queueId;
        Intent retryIntent = new Intent(context, SmsService2.targetClass);
        retryIntent.setData(Uri.parse("content://com.textra/sms/" + queueId));
        retryIntent.setAction("retrySend");

        // The retry is started through an activity that forwards the wrapped intent
        Intent starterIntent = new Intent(context, ServiceStarterActivity.class);
        starterIntent.putExtra("intent", retryIntent);
        // Data and action are copied onto the outer intent as well as carried inside it.
        starterIntent.setData(retryIntent.getData());
        starterIntent.setAction(retryIntent.getAction());

        // The pending intent uses request code 0 and no flags.
        dispatcher.notifySendFailure(queueItem, PendingIntent.getActivity(context, 0, starterIntent, 0));
    }

    /**
     * Forwards a broadcast result to the service with its action unchanged and the result code
     * added as the "broadcast_resultcode" extra.
     */
    public void onBroadcastResult(Intent intent, int resultCode) {
        IntentBuilder bp = new IntentBuilder(context, SmsService.receiverClass, intent);
        bp.setAction(intent.getAction());
        bp.intent.putExtra("broadcast_resultcode", resultCode);
        BaseService.enqueue(bp);
    }

    @Override
    public void sendText(RecipientList recipients, String content) {
        Logger2.log("Txtr:app", "%s: initiateSending(%s, %s)", this, recipients, content);

        Item message = new Item();
        message.participants = recipients;
        message.rawText = content;
        // A subscription already tied to these participants is reused; -1 means none is known, so
        // the default subscription is used.
        message.subId = MessageDatabase.getInstance().getMessageType(message.participants);
        if (message.subId == -1) {
            message.subId = SimManager.getInstance().getDefaultSubId();
        }
        sendNow(message);
    }

    /**
     * Text comes from EXTRA_TEXT and recipients are decoded from the data URI by Logger2.fromUri.
     */
    public final void respondViaSms(IntentArgs args) {
        Intent intent = args.intent;
        String message = intent.getStringExtra(Intent.EXTRA_TEXT);

        Uri uri = args.getData();
        RecipientList recipients = Logger2.fromUri(uri);

        Item mm = new Item();
        mm.rawText = message;
        mm.participants = recipients;
        mm.timestamp = System.currentTimeMillis();
        mm.isVisible = false;
        mm.direction = 1;
        mm.kind = 0;

        // Nothing is stored or sent when the text is empty or there are no recipients.
        if (TextUtils.isEmpty(mm.rawText) || mm.participants.isEmpty()) {
            Logger2.log("Txtr:sms", "%s: respondViaSms: no text and/or no recipients, ignore", this);
            return;
        }

        sendNow(mm);
    }

    /**
     * Handles both report kinds: sent reports update one segment and may finish the message and
     * rerun the queue, while delivery reports only record delivery for a segment.
     */
    public final void handleSentOrDelivered(IntentArgs args) {
        String action = args.getAction();

        if ("reportSentIntent".equals(action)) {

            MessageKey key = args.getMessageKey();
            // The raw result code is mapped through the recipient helper before being classified,
            // so the checks below test the mapped value.
            final int resultCode = addressResolver.forArgs(args).getPriorityFor(args.getResultCode());
            int errorCode = args.intent.getIntExtra("errorCode", -1);

            MessageCursor block = MessageDatabase.getInstance().queryPartCursor(key.messageId);
            boolean doProcessSendQueue = false;
            try {
                // The label lets an unknown result code leave the block without saving, playing a
                // sound or rerunning the queue.
                segment:
                if (block.cursor.moveToNext()) {
                    Item is = block.toMessage();
                    is.mediaInfo = block.getThread();

                    Logger2.log("Txtr:sms", "%s: result segment %s: %s", this, key, is.mediaInfo);

                    // key.kind selects which segment of the stored message this report is for.
                    DeliveryAttempt seg = is.mediaInfo.get(key.kind);

                    // RESULT_OK and 133404 are both treated as success, and success also cancels
                    // any failure notification for the message.
                    if ((resultCode == Activity.RESULT_OK) || (resultCode == 133404)) {
                        Logger2.warn("Txtr:sms", "%s: result segment %s: sent OK (resultCode=%d)", this, key, resultCode);

                        seg.markAcknowledged(key.flags);

                        AdEventDispatcher.getInstance().cancelNotification(key.messageId);
                    } else if (resultCode == SmsManager.RESULT_ERROR_NO_SERVICE || resultCode == SmsManager.RESULT_ERROR_RADIO_OFF) {
                        Logger2.warn("Txtr:sms", "%s: result segment %s: couldn't be sent at this time because there's no service: %d", this, key, resultCode);

                        seg.handedOff = false;
                        is.mediaInfo.waiting = true;
                        MessageDatabase.getInstance().addParts(is.convoId, is.queueId, is.mediaInfo);
                    } else if (resultCode < 10) {
                        Logger2.warn("Txtr:sms", "%s: result segment %s: failed with result code %d (radio errorCode=%d)", this, key, resultCode, errorCode);

                        seg.setFailed(true);
                        notifySendFailure(is);
                    } else {
                        Logger2.error("Txtr:sms", "%s: result segment %s: got unknown result code: %d", this, key, resultCode);
                        break segment;
                    }

                    // A segment still pending with no failure and no wait means other reports are
                    // outstanding; the parts are saved and nothing else happens.
                    if (!seg.isAcknowledged() && !seg.failed && !is.mediaInfo.waiting) {
                        Logger2.warn("Txtr:sms", "%s: result segment %s: is NOT the last segment and there's not been a failure - wait for Android to report on the other ones", this, key);

                        Logger2.log("Txtr:sms", "%s: result segment %s: saving %s", this, key, is.mediaInfo);
                        MessageDatabase.getInstance().addParts(is.convoId, is.queueId, is.mediaInfo);
                    } else {
                        // A final result for this segment ends any wait; after a no-service result
                        // the waiting flag is kept so the queue skips the entry.
                        if ((seg.isAcknowledged()) || (seg.failed)) {
                            is.mediaInfo.waiting = false;
                        }

                        Logger2.log("Txtr:sms", "%s: result segment %s: saving %s", this, key, is.mediaInfo);
                        MessageDatabase.getInstance().addParts(is.convoId, is.queueId, is.mediaInfo);

                        Logger2.warn("Txtr:sms", "%s: result segment %s: is the last segment or there was a failure or waiting on phone service - message is finished for now", this, key);

                        // Only a clean finish plays a deferred sound and queues the message for
                        // sync; sound state 1 means the sound was held back until this report.
                        if (!seg.failed && !is.mediaInfo.waiting) {
                            SendQueueCursor cursor = MessageDatabase.getInstance().store.getSmsQueueItem(is.queueId);
                            try {
                                if (cursor.cursor.moveToNext()) {
                                    if (cursor.getSoundState() == 1) {
                                        Logger2.log("Txtr:sms", "%s: result segment %s: playing sent sound because current state is playLate", this, key);
                                        playSentSound(is.queueId);
                                    }
                                }
                            } catch (Throwable e) {
                                cursor.close();
                                throw e;
                            }
                            try {
                                cursor.cursor.close();
                            } catch (Exception e) {
                            }

                            SyncManager.getInstance().queueInsert(is.messageId);
                            SyncManager.getInstance().requestProcessQueued();
                        }

                        // Every finished or waiting outcome reruns the queue, which deletes
                        // finished entries and sends any remaining ones.
                        doProcessSendQueue = true;
                    }
                } else {
                    Logger2.log("Txtr:sms", "%s: result segment %s: ignoring send result, because msg is no longer there (resultCode=%d)", this, key, resultCode);
                }
            } catch (Throwable e) {
                block.close();
                Logger2.log("Txtr:sms", "%s: result segment %s: done", this, key);
                throw e;
            }
            try {
                block.cursor.close();
            } catch (Exception e) {
            }
            Logger2.log("Txtr:sms", "%s: result segment %s: done", this, key);
            if (doProcessSendQueue) {
                processSendQueue();
            }
        } else if ("reportDeliveryIntent".equals(action)) {

            final MessageKey key = args.getMessageKey();

            Logger2.log("Txtr:sms", "%s: delivery segment %s: delivery intent", this, key);

            // Delivery statuses other than Telephony.Sms.STATUS_COMPLETE are ignored, so partial
            // or failed reports never change stored state.
            int status = pduParser.getDeliveryStatus(args.intent);
            if (status != android.provider.Telephony.Sms.STATUS_COMPLETE) {
                Logger2.log("Txtr:sms", "%s: delivery segment %s: status %d doesn't indicate success, ignoring", this, key, status);
                return;
            }

            final DeliveryInfoCursor block = MessageDatabase.getInstance().getConvoCursor(key.messageId, 0);
            try {
                if (block.cursor.moveToNext()) {
                    SlotList parts = block.getAttempts();

                    DeliveryAttempt part = parts.get(key.kind);

                    Logger2.log("Txtr:sms", "%s: %s", this, parts);

                    Logger2.log("Txtr:sms", "%s: delivery segment %s: marking as delivered", this, key);
                    // Records delivery for this segment; once the segment counts as delivered, a
                    // failure flag set by an earlier report is cleared.
                    part.markSent(key.flags);
                    if (part.isDelivered()) {
                        if (part.failed) {
                            part.setFailed(false);
                            Logger2.log("Txtr:sms", "%s: delivery segment %s: the message was marked as failed, but must not have failed because it was fully delivered", this, key);
                        }
                    }

                    AdEventDispatcher.getInstance().cancelNotification(key.messageId);

                    Logger2.log("Txtr:sms", "%s: delivery segment %s: saving %s", this, key, parts);
                    MessageDatabase.getInstance().addParts(block.getConvoId(), block.messageId, parts);
                } else {
                    Logger2.log("Txtr:sms", "%s: delivery segment %s: ignoring result, because message is gone", this, key);
                }
            } finally {
                try {
                    block.cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void sendScheduled(Item message) {
        Logger2.log("Txtr:sms", "%s: sendScheduled(%s)", this, message);

        MessageDatabase.getInstance().queueSmsMessage(message);

        sendMaybeNextQueuedIntent();
    }

    /**
     * Single entry point for service work; the lock makes each action run to completion before the
     * next starts.
     */
    public void dispatchAction(Intent i) {
        synchronized (lock) {
            IntentArgs args = new IntentArgs(i);
            String action = args.getAction();

            Logger2.log("Txtr:sms", "%s: action: %s", this, action);

            try {
                if ("onSmsReceived".equals(action)) {
                    handleReceivedSms(args);

                } else if ("maybeSendNextQueued".equals(action)) {
                    processSendQueue();

                } else if ("reportSentIntent".equals(action) || "reportDeliveryIntent".equals(action)) {
                    handleSentOrDelivered(args);

                } else if ("backInPhoneService".equals(action)) {
                    handleBackInService();

                } else if ("expireSending".equals(action)) {
                    // Nothing to do

                } else if ("retrySend".equals(action)) {
                    retrySend(args);

                } else if ("android.intent.action.RESPOND_VIA_MESSAGE".equals(action)) {
                    respondViaSms(args);

                } else {
                    // Unknown actions throw; every runtime exception is logged with its action and
                    // rethrown to the caller.
                    throw new IllegalArgumentException("Unknown action in intent: " + CommonUtils2.intentToString(i));
                }
            } catch (RuntimeException e) {
                Logger2.log("Txtr:sms", "%s: error during action: %s%s", this, action, e);
                throw e;
            }
        }
    }

    /**
     * Filters an incoming message in a fixed order: unparseable, duplicate class 0, prefixed,
     * duplicate and senderless messages are dropped before blacklist handling, saving and
     * notification.
     */
    public final void handleReceivedSms(IntentArgs args) {
        Logger2.log("Txtr:sms", "%s: received SMS", this);
        Item message = pduParser.parseMessage(args.intent);
        if (message == null) {
            if (DebugSettings.getInstance().enabled) {
                Logger2.log("Txtr:sms", "%s: can't parse PDU, ignoring %s", this, args.intent);
            }
            return;
        }

        // On KitKat and later a class 0 message that came through SMS_RECEIVED is dropped; the
        // smsReceiveAction extra set in onSmsReceivedIntent supplies the action checked here.
        if (App.isKitKat) {
            if (message.class0) {
                String action = args.intent.getStringExtra("smsReceiveAction");
                if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
                    Logger2.log("Txtr:sms", "%s: ignoring class 0 message received via SMS_RECEIVED as we've probably already received it via SMS_DELIVER", this);
                    return;
                }
            }
        }

        if (message.rawText != null && message.rawText.startsWith("//ANDROID:")) {
            Logger2.log("Txtr:sms", "%s: ignoring vvm: %s", this, message.rawText);
            return;
        }

        // Contact details are filled in before the duplicate and blacklist checks, which both look
        // up by these participants.
        MessageDatabase.getInstance().contacts.fillAllContactDetails(message.participants);

        if (pduParser.isDuplicateFilteringEnabled(args) && isDuplicate(message)) {
            Logger2.log("Txtr:sms", "%s: ignoring duplicate msg: %s", this, message);
            return;
        }
        if (message.participants.isEmpty()) {
            Logger2.log("Txtr:sms", "%s: ignoring msg with no from: %s", this, message);
            return;
        }

        boolean isBlacklisted = MessageDatabase.getInstance().getContactFor(message.participants).blacklisted.isEnabled();

        if (isBlacklisted) {
            Logger2.log("Txtr:sms", "%s: convo is blacklisted: %s", this, message);
            message.isVisible = false;
        }

        // A class 0 message from a sender that is not blacklisted is shown but not saved, while a
        // blacklisted one is saved hidden and not shown.
        if (!message.class0 || isBlacklisted) {
            saveMessage(message);
        }

        if (message.class0) {
            if (!isBlacklisted) {
                Logger2.log("Txtr:sms", "%s: show class0 msg %s", this, message);
                context.startActivity(Class0Activity.newIntent(context, args.intent, message.participants));
            }
        }

        AdEventDispatcher.getInstance().notifyIncoming(message, (AdEventDispatcher.Listener) null);

        Logger2.log("Txtr:app", "%s: onSmsReceivedHandler(): we just received an SMS - PRETEND we have phone service", this);
        // Receiving an SMS implies the radio works, so an in-service state is broadcast, which can
        // end the wait of queued messages.
        SystemEventReceiver.broadcastVoiceRegState(ServiceState.STATE_IN_SERVICE);
    }

    /**
     * Column 2 holds the text and column 8 the subscription id; the batch builds one sent intent
     * per part, plus delivery intents when allowPreview is set.
     */
    public final void sendQueuedEntry(SendQueueCursor queueItem, SmsSendTask task) throws Exception {
        NotificationHelper dispatcherRes = addressResolver.forRecipients(task.queueItem.participants);

        String text = queueItem.getString(2);
        int subId = queueItem.getInt(8);
        PendingIntentBatch intentBatch = new PendingIntentBatch(task.context, dispatcherRes, text, task.queueItem.queueId, task.queueItem.participants, task.outgoing, subId);

        long queueId = intentBatch.startTime;

        // The task is persisted before the platform is called, so its state is stored even if
        // sending throws.
        task.persist();

        AdEventDispatcher.getInstance().cancelNotification(queueId);
        Logger2.warn("Txtr:sms", "%s: send queueId %d: sending SMS to: %s of %d segments, %s to %s (%s). First segment=%s",
                this,
                queueId,
                intentBatch.slotIndex, intentBatch.pendingItems.size(),
                intentBatch.pendingItems.get(0), intentBatch.pendingItems.get(intentBatch.pendingItems.size() - 1),
                (intentBatch.allowPreview ? "with delivery receipts" : "without delivery receipts"),
                intentBatch.keywords.get(0));

        try {
            intentBatch.tasks.showNotification(
                    intentBatch.slotConfig.getFormatted(),
                    null,
                    intentBatch.keywords,
                    intentBatch.toPendingIntents(intentBatch.buildIntents("reportSentIntent")),
                    intentBatch.allowPreview ? intentBatch.toPendingIntents(intentBatch.buildIntents("reportDeliveryIntent")) : null,
                    intentBatch.maxItems);

            // With more than one entry in task.outgoing, the method pauses one second after
            // handing them over.
            if (task.outgoing.size() > 1) {
                Logger2.log("Txtr:sms", "%s: send queueId %d: sleeping because it's multi recipient", this, queueId);
                CommonUtils2.sleepQuietly(1000L);
            }
        } catch (Exception e) {
            Logger2.error("Txtr:sms", "%s: failed to send message%s", this, e);
            // Any send error is wrapped and rethrown, so processSendQueue's catch marks the entry
            // failed and deletes it.
            throw new Exception("Failed to send message", e);
        }

        // Sound state 2 plays the sent sound at hand-off, while state 1 waits for the sent report
        // in handleSentOrDelivered.
        if (queueItem.getInt(6) == 2) {
            Logger2.log("Txtr:sms", "%s: playing sent sound because current state is playEarly", this);

            playSentSound(queueId);
        }
    }

    /**
     * The sound player gets whether the preference is on and the ringer is not silent; the stored
     * state is then reset to 0 so neither path plays it again.
     */
    public final void playSentSound(long queueId) {
        SoundPlayer2.getInstance().playSentSound(AppPreferences.getInstance().playSentSoundPref.isEnabled() && !SoundPlayer2.getInstance().isRingerSilent());
        MessageDatabase.getInstance().store.setSentSoundState(queueId, 0);
    }
}
