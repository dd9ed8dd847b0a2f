package com.qualezo.lib;

/**
 * Several recipients held as one entry of a {@link RecipientList} (for example a whole
 * conversation picked as a recipient). Its key joins the members' keys, so the same set of people
 * is found again as a duplicate.
 */
public class ContactGroup extends Contact {

    public final RecipientList members;

    public ContactGroup(RecipientList members) {
        this.members = members.copy();
        StringBuilder numbers = new StringBuilder();
        for (Object member : this.members) {
            if (numbers.length() > 0) {
                numbers.append(',');
            }
            numbers.append(((Contact) member).number);
        }
        this.number = numbers.toString();
        this.rawNumber = this.number;
        this.label = members.getDisplayNames();
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    /** The members' keys in key order, joined with ",". */
    @Override
    public String getSortKey() {
        if (sortKey == null) {
            RecipientList sorted = members.copy();
            java.util.Collections.sort(sorted, RecipientList.displayOrder);
            StringBuilder key = new StringBuilder();
            for (Object member : sorted) {
                if (key.length() > 0) {
                    key.append(',');
                }
                key.append(((Contact) member).getSortKey());
            }
            sortKey = key.toString();
        }
        return sortKey;
    }

    /** The same name as the members' list, so the group's settings are the conversation's. */
    @Override
    public String getName() {
        return members.getName();
    }

    @Override
    public Contact copy() {
        return new ContactGroup(members);
    }
}
