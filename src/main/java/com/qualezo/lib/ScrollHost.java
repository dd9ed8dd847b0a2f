package com.qualezo.lib;

import android.content.Context;

/**
 * The base of the message list's presenter: what the list's rows, bubble menus and the timestamp
 * swipe reach through it (the message selection, text selection in a bubble, the conversation and
 * the list's swipe state).
 */
public abstract class ScrollHost extends BasePresenter {
    /** No swipe in progress. */
    public static final int STATE_IDLE = 0;
    /** The timestamps are being dragged into view. */
    public static final int STATE_DRAGGING = 1;

    /** The action mode of a message selection. */
    public MessageListActionMode callbacks;
    /** Text selection inside one bubble. */
    public BubbleSelectionHandler selectionManager;
    /** The conversation the list shows. */
    public ConversationController provider;
    /** Which rows are selected. */
    public AdapterCallback selectionTracker;
    public int state = STATE_IDLE;

    public ScrollHost(Context context) {
        super(context);
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Whether the floating date bar is showing. */
    public abstract boolean hasDateBubble();

    /** Whether the screen point lies on the list's first row. */
    public abstract boolean isPointOnFirstItem(int x, int y);

    /** Deletes the messages (asking first when needed); returns whether the menu may close. */
    public abstract boolean deleteMessages(MessageList messages);

    /** Shows the details (type, sender, times, size) of the messages. */
    public abstract void showDetails(MessageList messages);

    public static MessageListActionMode getCallbacks(ScrollHost host) {
        return host.callbacks;
    }

    public static BubbleSelectionHandler getSelectionManager(ScrollHost host) {
        return host.selectionManager;
    }

    public static ConversationController getProvider(ScrollHost host) {
        return host.provider;
    }

    public static AdapterCallback getSelectionTracker(ScrollHost host) {
        return host.selectionTracker;
    }

    public static boolean deleteMessage(ScrollHost host, MessageList messages) {
        return host.deleteMessages(messages);
    }

    public static void showMessageDetails(ScrollHost host, MessageList messages) {
        host.showDetails(messages);
    }

    /** The conversation as the message list sees it. */
    public interface MessageListHost extends com.qualezo.lib.MessageListHost, MessageList.MessageListHost {
    }
}
