/*
 * Exposes two Uri constants for the mms-sms content provider, built once in the static
 * initializer: its root and its conversations path. Implementing BaseColumns adds the _ID and
 * _COUNT column name constants.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.provider.BaseColumns;

public final class MmsSmsContract implements BaseColumns
{
    public static final Uri CONTENT_URI;
    public static final Uri CONVERSATIONS_URI;

    static {
        CONTENT_URI = Uri.parse("content://mms-sms/");
        CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");
        Uri.parse("content://mms-sms/messages/byphone");
        Uri.parse("content://mms-sms/undelivered");
        Uri.parse("content://mms-sms/draft");
        Uri.parse("content://mms-sms/locked");
        Uri.parse("content://mms-sms/search");
    }
}
