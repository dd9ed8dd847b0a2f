/*
 * Loads a cursor over one conversation's part records from MessageDatabase and reloads it through
 * that conversation's messages URI.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ConversationCursorLoader2 extends ObservingCursorLoader {
    public long conversationId;

    public ConversationCursorLoader2(Context context, long conversationId) {
        super(context);
        this.conversationId = conversationId;
    }

    @Override
    public Cursor loadCursor() {
        return MessageDatabase.getInstance().getPartRecord(conversationId);
    }

    @Override
    public Uri getNotifyUri() {
        return MessageDatabase.convoMessagesUri(conversationId);
    }

    /**
     * Returning false opts out of self-change notifications.
     */
    @Override
    public boolean shouldDeliverSelfNotifications() {
        return false;
    }
}
