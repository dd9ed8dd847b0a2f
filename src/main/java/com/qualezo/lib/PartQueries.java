package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the parts (text, pictures, audio...) of a message in the system MMS provider:
 * content://mms/{message id}/part, with {@link #PROJECTION}.
 */
public class PartQueries {

    public static final String[] PROJECTION = new String[] { "_id", "ct", "name", "cl", "text", "_data" };

    public final Context context;
    public final ContentQuerier resolver;

    public PartQueries(Context context, ContentQuerier resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    /** The parts of one MMS message, in their order in the message. */
    public Cursor query(long mmsId) {
        return resolver.query(Uri.parse("content://mms/" + mmsId + "/part"), PROJECTION, null, null, "seq");
    }
}
