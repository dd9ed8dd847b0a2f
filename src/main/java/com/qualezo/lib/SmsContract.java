package com.qualezo.lib;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Exposes the content URI of SMS provider rows; columns come from BaseColumns and SmsColumns.
 */
public final class SmsContract implements BaseColumns, SmsColumns
{

    /**
     * The content URI of the SMS provider.
     */
    public static final Uri contentUri = Uri.parse("content://sms");

}
