/*
 * Loads the messages of one thread from MessageDatabase, names convoUri as the URI to watch, and
 * declines notifications the loader itself caused.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ConversationCursorLoader extends ObservingCursorLoader {
    public long threadId;

    public ConversationCursorLoader(Context context, long threadId) {
        super(context);
        this.threadId = threadId;
    }

    @Override
    public Cursor loadCursor() {
        return MessageDatabase.getInstance().queryConvoMessages(threadId);
    }

    @Override
    public Uri getNotifyUri() {
        return MessageDatabase.convoUri;
    }

    @Override
    public boolean shouldDeliverSelfNotifications() {
        return false;
    }
}
