/*
 * Builds the conversations content URI once, when the class loads, by appending "conversations" to
 * MmsSmsProvider.CONTENT_URI, and exposes it as CONVERSATIONS_URI.
 */
package com.qualezo.lib;

import android.net.Uri;

public final class ConversationUris implements CommonColumns
{
    private static final String THREAD_ID = "_id";
    public static final Uri CONVERSATIONS_URI;
    static {
        String[] CONVERSATION_QUERY_PROJECTION = new String[]{THREAD_ID};
        final Uri THREAD_ID_CONTENT_URI = Uri.parse("content://mms-sms/threadID");
        CONVERSATIONS_URI = Uri.withAppendedPath(MmsSmsProvider.CONTENT_URI, "conversations");
        Uri.withAppendedPath(CONVERSATIONS_URI, "obsolete");
    }
    
}
