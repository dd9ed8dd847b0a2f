package com.qualezo.lib;

import com.qualezo.lib.ui.main.App;

/**
 * Shows the message of a conversation that waits out its send delay (undo send): its text stays in
 * the send field while the send area's background fills with the time passed. Sending again sends
 * it at once, Enter cancels it, and once it has gone the field is emptied. It is the send area's
 * {@link SendListener}. Each time it starts or stops showing a message, a {@link SuggestionEvent}
 * is posted on the bus.
 */
public class SuggestionController extends BasePresenter implements SendListener {

    /** Posted when a waiting message starts (active) or stops showing. */
    public static class SuggestionEvent extends BaseEvent {
        public final boolean active;

        public SuggestionEvent(boolean active) {
            this.active = active;
        }
    }

    public final SendAreaPresenter sendArea;
    public final MessageListPresenter messageList;
    public final ComposeTextController draft;
    public final ComposeBase conversation;
    public final ScheduleChangeListener listener;
    public ViewFactory container;
    public BubbleTimestampLayout layout;
    public HeightAnimationHelper heightAnimationHelper;
    public SendDelayTimer timer;
    /** The message waiting out its delay, or null. */
    public ScheduledMessage pending;
    /** When the current send was started, while no message is waiting. */
    public long sendStartTime;

    public SuggestionController(HostActivity activity, SendAreaPresenter sendArea, MessageListPresenter messageList,
                                ComposeTextController draft, ComposeBase conversation, ScheduleChangeListener listener) {
        super(activity);
        this.sendArea = sendArea;
        this.messageList = messageList;
        this.draft = draft;
        this.conversation = conversation;
        this.listener = listener;
        sendArea.setSendListener(this);
    }

    /** Binds to the list-and-send-area view once the send area is bound (its delay background exists). */
    public void bind(ViewFactory container, BubbleTimestampLayout layout) {
        this.container = container;
        this.layout = layout;
        timer = new SendDelayTimer(sendArea.getAttachmentPanel());
    }

    public void setHeightAnimationHelper(HeightAnimationHelper heightAnimationHelper) {
        this.heightAnimationHelper = heightAnimationHelper;
    }

    /** Restores the message waiting for these participants (null when there is none). */
    public void setScheduledMessage(ScheduledMessage message) {
        if (message != null && message.delay > 0) {
            showScheduledMessage(message);
        }
        else {
            hide();
        }
    }

    /**
     * Shows the waiting message: the delay bar runs from the send's start to its end, and the
     * stored draft is dropped so the waiting text is not kept as a draft.
     */
    public void showScheduledMessage(ScheduledMessage message) {
        boolean wasShowing = pending != null;
        pending = message;
        draft.clearDraft();
        if (timer != null) {
            timer.start(message.delayStart, message.delay);
        }
        messageList.scrollToEnd();
        if (!wasShowing) {
            App.getBus().post(new SuggestionEvent(true));
        }
    }

    /**
     * A message was just handed to the reminders. One with a delay waits here; one without went out
     * at once, so the field is emptied for the next message. The maximized panel is left alone.
     */
    public void onScheduledMessageChanged(boolean maximized, ScheduledMessage message) {
        sendStartTime = 0;
        if (message.delay > 0) {
            showScheduledMessage(message);
        }
        else {
            clearSentText();
        }
    }

    public boolean isShowing() {
        return pending != null;
    }

    /** Stops showing the waiting message; the text stays in the field. */
    public void hide() {
        boolean wasShowing = pending != null;
        pending = null;
        if (timer != null) {
            timer.stop();
        }
        if (wasShowing) {
            App.getBus().post(new SuggestionEvent(false));
        }
    }

    public final void clearSentText() {
        if (heightAnimationHelper != null) {
            heightAnimationHelper.endAnimation();
        }
        draft.discardDraft();
        sendArea.clearSendText();
    }

    /** The waiting message went out: it leaves the field. */
    public void onEventMainThread(ReminderManager.ReminderDeliveredEvent event) {
        if (pending != null && event.matches(conversation.getRecipients())) {
            hide();
            clearSentText();
        }
    }

    /** The waiting message was cancelled: its text stays in the field to be edited. */
    public void onEventMainThread(ReminderManager.ReminderRemovedEvent event) {
        if (pending != null && event.matches(conversation.getRecipients())) {
            hide();
            listener.onStop();
        }
    }

    /**
     * The start of the current send's delay: the moment of the first call for a new send, kept
     * until the message has been handed on.
     */
    @Override
    public long getSendStartTime() {
        if (sendStartTime == 0) {
            sendStartTime = System.currentTimeMillis();
        }
        return sendStartTime;
    }

    @Override
    public boolean isSendPending() {
        return pending != null;
    }

    @Override
    public ScheduledMessage getPendingMessage() {
        return pending;
    }

    public void onDestroy() {
        if (timer != null) {
            timer.stop();
        }
    }
}
