package com.qualezo.lib;

import android.net.Uri;

/**
 * The system provider that joins SMS and MMS into conversations.
 */
public final class MmsSmsProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://mms-sms/");

    private MmsSmsProvider() {
    }
}
