package com.qualezo.lib;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Counts the messages that have text to copy: text messages with a body, and media messages whose
 * parts include text.
 */
public class ListCounter {
    public int total;

    /** Adds the messages' count to the total; returns this counter. */
    public ListCounter add(Collection<? extends Item> messages) {
        for (Item message : messages) {
            if (hasText(message)) {
                total++;
            }
        }
        return this;
    }

    public static boolean hasText(Item message) {
        if (message.kind == 0) {
            return !TextUtils.isEmpty(message.rawText);
        }
        if (message.parts == null) {
            return false;
        }
        for (AttachmentData part : message.parts) {
            if (ContentType.isText(part.contentType)) {
                return true;
            }
        }
        return false;
    }
}
