/*
 * Content uris for the system MMS provider's messages and their parts.
 */
package com.qualezo.lib;

import android.net.Uri;

/**
 * The system MMS provider's table.
 */
public final class MmsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://mms");
    public static final Uri PART_URI = Uri.parse("content://mms/part");

    private MmsContract() {
    }
}
