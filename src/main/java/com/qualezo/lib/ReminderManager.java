package com.qualezo.lib;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qualezo.lib.ui.main.App;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps pending ScheduledMessages and arms one alarm plus one post for the earliest. As the
 * Runnable, the post calls flushDue.
 */
public class ReminderManager extends BaseComponent implements Runnable {
    public static ReminderManager instance;
    public PlaybackHandle alarm;
    public ScheduledMessageStore queue;
    public boolean initialized = false;
    public Executor executor;

    public ReminderManager(Context context) {
        super(context);
    }

    /**
     * Must run before getInstance, which reads instance without a null check.
     */
    public static void init(Context context) {
        instance = new ReminderManager(context);
    }

    /**
     * The store and alarm handle are created on the first call; synchronized so that happens only
     * once.
     */
    public static synchronized ReminderManager getInstance() {
        ReminderManager messageQueueManager = instance;
        if (!messageQueueManager.initialized) {
            messageQueueManager.initialized = true;
            messageQueueManager.queue = new ScheduledMessageStore(messageQueueManager.context);
            messageQueueManager.alarm = PlaybackManager.getInstance().createHandle(new Intent(messageQueueManager.context, ExtraBaseLib.targetClass));
        }
        return instance;
    }

    /**
     * Same as remove but posts no removal event.
     */
    public final void cancel(ScheduledMessage z) {
        ScheduledMessageStore store = this.queue;
        store.getPending().remove(z);
        store.save();
        scheduleNext();
    }

    public void remove(ScheduledMessage z) {
        ScheduledMessageStore store = this.queue;
        store.getPending().remove(z);
        store.save();
        scheduleNext();
        App.getBus().post(new ReminderRemovedEvent(z));
    }

    public void schedule(ScheduledMessage z) {
        // Sends at once when there is no delay or whenToSend is already set; only delayed messages
        // are queued.
        if (z.delay == 0 || z.whenToSend != 0) {
            send(z);
            return;
        }
        ScheduledMessageStore store = this.queue;
        store.getPending().add(z);
        store.save();
        App.getBus().post(new ReminderAddedEvent(z));
        scheduleNext();
    }

    public void postQueued(Item item) {
        App.getBus().post(new MessageQueuedEvent(item));
    }

    public void postSent(Item item) {
        App.getBus().post(new MessageSentEvent(item));
    }

    public final void scheduleNext() {
        // Both the alarm and the pending post are cancelled first, so at most one of each stays
        // armed.
        this.alarm.cancel();
        App.app.cancelPosts(this);
        Iterator it = this.queue.getPending().iterator();
        ScheduledMessage z = null;
        while (it.hasNext()) {
            ScheduledMessage candidate = (ScheduledMessage) it.next();
            // Strict less-than keeps the first of equal send times.
            if (z == null || candidate.getSendTime() < z.getSendTime()) {
                z = candidate;
            }
        }
        if (z != null) {
            // Negative when the earliest item is overdue; a send time 1000 ms before now gives
            // -1000.
            long currentTimeMillis = z.getSendTime() - System.currentTimeMillis();
            this.alarm.scheduleIn(currentTimeMillis);
            App.app.post(this, currentTimeMillis);
        }
    }

    @Override
    public void run() {
        flushDue();
    }

    public final void flushDue() {
        // Sends everything due, then removes it from the store in one removeAll and saves once.
        List<ScheduledMessage> due = this.queue.getDue();
        due.size();
        for (ScheduledMessage message : due) {
            send(message);
        }
        ScheduledMessageStore store = this.queue;
        store.getPending().removeAll(due);
        store.save();
        scheduleNext();
    }

    public void postError(Item item, Throwable error) {
        App.getBus().post(new MessageErrorEvent(item, error));
    }

    public final void send(ScheduledMessage z) {
        Item m = new Item();
        m.convoId = z.getConversationId();
        m.participants = z.recipient;
        m.whenToSend = z.whenToSend;
        m.subId = z.subId;
        // Accepted messages go as multipart (kind 1), with text trimmed and each part passed
        // through convertToVCard. Others go as plain text (kind 0).
        if (ScheduledSendHandler.getInstance().isPrimarySenderRequired(z.recipient, z.wsig)) {
            m.kind = 1;
            MessageSegments segments = new MessageSegments();
            segments.parse(z.wsig);
            for (MessageSegment segment : segments) {
                SegmentList segmentList = m.parts;
                AttachmentData mmsPart = new AttachmentData();
                if (segment.isText()) {
                    mmsPart.contentType = "text/plain";
                    mmsPart.data = new ByteArrayDataSource(segment.text.toString().trim().getBytes());
                } else {
                    AnimatedSpan span = segment.span;
                    mmsPart.contentType = span.contentType;
                    mmsPart.data = span.getData();
                }
                mmsPart.convertToVCard();
                segmentList.add(mmsPart);
            }
        } else {
            m.kind = 0;
            m.rawText = z.wsig.toString();
        }
        AsyncTask<Void, Void, Void> task = new SendMessageTask(m);
        // A lazily created single-thread executor runs sends one at a time, in submission order.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        task.executeOnExecutor(executor, new Void[0]);
        // Posted once the send task is queued, not when it finishes.
        App.getBus().post(new ReminderDeliveredEvent(z));
    }

    public static class MessageQueuedEvent extends MessageEvent {
        public MessageQueuedEvent(Item message) {
            super(message);
        }
    }

    public static class ReminderAddedEvent extends ReminderEvent {
        public ScheduledMessage reminder;

        public ReminderAddedEvent(ScheduledMessage z) {
            super(z.recipient);
            this.reminder = z;
        }
    }

    public static class ReminderDeliveredEvent extends ReminderEvent {
        public ReminderDeliveredEvent(ScheduledMessage z) {
            super(z.recipient);
        }
    }

    public static class ReminderRemovedEvent extends ReminderEvent {
        public ReminderRemovedEvent(ScheduledMessage z) {
            super(z.recipient);
        }
    }

    public abstract static class ReminderEvent extends BaseEvent {
        public final RecipientList address;

        public ReminderEvent(RecipientList address) {
            this.address = address;
        }

        /**
         * Compares recipients by content, not identity.
         */
        public boolean matches(RecipientList recipientList) {
            return this.address.equalsContent(recipientList);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(ToStringHelper.className(this));
            sb.append("[");
            return StringBuilders.finish(sb, this.address, "]");
        }
    }

    public static class MessageEvent extends ReminderEvent {
        public Item message;

        public MessageEvent(Item message) {
            super(message.participants);
            this.message = message;
        }
    }

    public static class MessageErrorEvent extends MessageEvent {
        public MessageErrorEvent(Item message, Throwable th) {
            super(message);
        }
    }

    public static class MessageSentEvent extends MessageEvent {
        public MessageSentEvent(Item message) {
            super(message);
        }
    }
}
