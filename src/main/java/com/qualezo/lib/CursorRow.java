package com.qualezo.lib;

import android.database.Cursor;

/**
 * The media messages of a conversation (0 message id, 1 conversation id, 2 locked), each with
 * the request for its stored thumbnail.
 */
public class CursorRow extends PrimaryCursor {

    /** Makes the thumbnail request of a message. */
    public interface RequestFactory {
        ThumbnailRequest create(long convoId, long messageId);
    }

    public final RequestFactory requestFactory;

    public CursorRow(Cursor cursor, final FileCache2 thumbnails) {
        super(cursor);
        this.requestFactory = new RequestFactory() {
            @Override
            public ThumbnailRequest create(long convoId, long messageId) {
                return thumbnails.getEntry(convoId, messageId);
            }
        };
    }
}
