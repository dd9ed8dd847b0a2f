package com.qualezo.lib;

import android.net.Uri;

/**
 * The app's own content uris. They share the authority of {@link MessageContentProvider}; the
 * conversation uris below BASE are only notified and observed, never queried.
 */
public final class MessagingUris {
    public static final String AUTHORITY = "com.textra";
    public static final Uri BASE = Uri.parse("content://" + AUTHORITY);

    private MessagingUris() {
    }
}
