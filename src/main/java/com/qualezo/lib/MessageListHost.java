package com.qualezo.lib;

import android.content.Context;

/**
 * What the message list's helpers (avatars, bubble layout, the sending bubble) need from the
 * conversation: its screen, its id and the bubble styles of its contact.
 */
public interface MessageListHost {
    Context getHostContext();

    long getConvoId();

    /** The conversation's bubble backgrounds by side. */
    ItemProvider getPreferences();

    /** The bubble backgrounds bubbles are drawn with (the same as the preferences'). */
    ItemProvider getBubbleSpecSource();
}
