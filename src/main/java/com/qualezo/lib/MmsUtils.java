package com.qualezo.lib;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Helpers for the system MMS provider.
 */
public final class MmsUtils {
    private MmsUtils() {
    }

    /** @return the URI of an MMS part row, content://mms/part/&lt;id&gt; */
    public static Uri mmsPartUri(long partId) {
        return ContentUris.withAppendedId(MmsContract.PART_URI, partId);
    }
}
