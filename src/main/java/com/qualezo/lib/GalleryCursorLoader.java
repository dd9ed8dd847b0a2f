/*
 * Supplies the conversation cursor from the message database's queryConvos(true) and names the
 * conversation URI as the one to watch.
 */
package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class GalleryCursorLoader extends ObservingCursorLoader {

    public GalleryCursorLoader(Context context) {
        super(context);
    }

    @Override
    public ObservingCursorLoader<MessageCursor2>.CursorChangeObserver createObserver() {
        // The predicate is true for a URI the database is not syncing, or for any URI once the
        // sync manager reports sync done.
        return new CursorChangeObserver(context, handler,
                uri -> !MessageDatabase.getInstance()
                        .isSyncingUri(uri) || SyncManager.getInstance().isSyncDone());
    }

    @Override
    public Uri getNotifyUri() {
        return MessageDatabase.convoUri;
    }

    @Override
    public Cursor loadCursor() {
        return MessageDatabase.getInstance().queryConvos(true);
    }

}
