package com.qualezo.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the participants of conversations with their contact details (names, photos) filled in,
 * by conversation id, so lists do not look every contact up again. Entries are dropped when a
 * conversation goes away and replaced when its participants change.
 */
public class ContactsCacheManager {

    public final Context context;
    public final DbContacts contacts;
    public final Map<Long, RecipientList> byConvo = new HashMap<>();

    public ContactsCacheManager(Context context, DbContacts contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    /** The cached participants of the conversation, or null when not cached. */
    public synchronized RecipientList get(long convoId) {
        return byConvo.get(convoId);
    }

    public synchronized void put(long convoId, RecipientList participants) {
        byConvo.put(convoId, participants);
    }

    public synchronized void remove(long convoId) {
        byConvo.remove(convoId);
    }

    public synchronized void clear() {
        byConvo.clear();
    }

    /**
     * Stores new participants for a conversation: writes them to its row and caches them with
     * their contact names filled in.
     */
    public void updateParticipants(long convoId, RecipientList participants) {
        MessageDatabase.getInstance().store.updateConversation(convoId, participants);
        for (Object contact : participants) {
            contacts.fillInContactName((Contact) contact);
        }
        put(convoId, participants);
    }

    /**
     * Looks up the contact details of the recipients in the background, on the contacts' work
     * thread, and caches them under their conversation when they have one, so the conversation
     * opens with names and photos ready. The list passed in is left as it is (a copy is filled).
     */
    public void prefetch(RecipientList recipients) {
        if (recipients == null || recipients.isEmpty()) {
            return;
        }
        final RecipientList copy = recipients.copy();
        contacts.workHandler.post(() -> {
            contacts.fill(copy, true, false);
            ConversationThread convo = MessageDatabase.getInstance().getConvoFromRecipients(copy);
            if (convo != null) {
                put(convo.threadId, copy);
            }
        });
    }

    /**
     * Looks up the contact details of every conversation's participants in the background (after
     * the initial sync brought the conversations in) and caches them by conversation.
     */
    public void prefetchAll() {
        contacts.workHandler.post(() -> {
            MessageCursor2 convos = MessageDatabase.getInstance().queryConvos(false);
            try {
                while (convos.cursor.moveToNext()) {
                    RecipientList participants = convos.getAddress().copy();
                    contacts.fill(participants, true, false);
                    put(convos.getId(), participants);
                }
            } finally {
                convos.close();
            }
        });
    }
}
