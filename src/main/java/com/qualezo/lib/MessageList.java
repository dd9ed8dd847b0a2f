package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Messages picked from a conversation (a selection, or the messages of one action), with the
 * conversation's recipients. The filters return new lists that keep those recipients.
 */
public class MessageList extends ArrayList<Item> {

    public RecipientList recipients;

    public MessageList() {
        super();
    }

    public MessageList(Collection<? extends Item> items) {
        super(items);
    }

    /** Reads every message of the cursor, giving each the recipients, and closes the cursor. */
    public static MessageList fromCursor(MessageCursor cursor, RecipientList recipients) {
        MessageList list = new MessageList();
        list.recipients = recipients;
        try {
            for (Item item : cursor) {
                if (recipients != null) {
                    item.participants = recipients;
                }
                list.add(item);
            }
        } finally {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
        return list;
    }

    /** Gives every message, and this list, the conversation's recipients. */
    public void setRecipients(RecipientList recipients) {
        this.recipients = recipients;
        for (Item item : this) {
            item.participants = recipients;
        }
    }

    /** Replaces the contents with the current selection; an empty or null selection keeps them. */
    public void setSelected(Collection<? extends Item> selection) {
        if (selection == null || selection.isEmpty() || selection == this) {
            return;
        }
        clear();
        addAll(selection);
    }

    /** Messages whose sending failed (the "failed" column, read into Item.isSaved). */
    public MessageList getFailed() {
        MessageList out = newFiltered();
        for (Item item : this) {
            if (item.isSaved) {
                out.add(item);
            }
        }
        return out;
    }

    /** Locked messages (the "locked" column, read into Item.isDraft). */
    public MessageList getLocked() {
        MessageList out = newFiltered();
        for (Item item : this) {
            if (item.isDraft) {
                out.add(item);
            }
        }
        return out;
    }

    public MessageList getUnlocked() {
        MessageList out = newFiltered();
        for (Item item : this) {
            if (!item.isDraft) {
                out.add(item);
            }
        }
        return out;
    }

    public MessageList getScheduled() {
        MessageList out = newFiltered();
        for (Item item : this) {
            if (item.isScheduled()) {
                out.add(item);
            }
        }
        return out;
    }

    private MessageList newFiltered() {
        MessageList out = new MessageList();
        out.recipients = recipients;
        return out;
    }

    /** What a fling on the message list asks of the conversation. */
    public interface MessageListHost {
        boolean isComposing();

        void onConversationClosed();

        boolean isMultiSelectMode();
    }
}
