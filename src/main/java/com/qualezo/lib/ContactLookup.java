/*
 * Finds the first conversation row for a recipient list and, when one exists, replaces target with
 * that row's address and stores its row id. The query cursor is always closed, even if reading it
 * throws.
 */
package com.qualezo.lib;

public class ContactLookup {

    public RecipientList target;
	public long rowId;
	public boolean found;

    public ContactLookup(RecipientList target) {
        this.target = target;
    }

    public void loadFirst() {
        // found is cleared first, so a null target or an empty result leaves it false, and rowId
        // keeps its earlier value.
        found = false;
        if (target == null) {
            return;
        }
        MessageDatabase db = MessageDatabase.getInstance();
        MessageCursor2 cursor = db.queryConvo(target);
        try {
            if (cursor.moveToFirst()) {
                found = true;
                this.target = cursor.getAddress();
                this.rowId = cursor.getId();
            }
        } finally {
            StreamUtils.closeQuietly(cursor);
        }
    }
}
