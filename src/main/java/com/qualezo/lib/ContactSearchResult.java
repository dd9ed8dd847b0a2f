package com.qualezo.lib;

/**
 * A group conversation offered among contact search results: picking it adds all of its
 * recipients. groupId is the conversation's id, used for its avatar.
 */
public class ContactSearchResult extends Contact {

    public final long groupId;
    public final RecipientList recipients;

    public ContactSearchResult(long groupId, RecipientList recipients) {
        super(recipients.getId(), recipients.getNumbers());
        this.groupId = groupId;
        this.recipients = recipients;
    }

    public RecipientList getParticipants() {
        return recipients;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    /** The conversation's display name, or its members joined. */
    @Override
    public String getId() {
        return recipients.getId();
    }

    /** Keyed by the conversation, so two conversations with the same name stay apart. */
    @Override
    public String getSortKey() {
        if (sortKey == null) {
            sortKey = "#" + groupId;
        }
        return sortKey;
    }
}
