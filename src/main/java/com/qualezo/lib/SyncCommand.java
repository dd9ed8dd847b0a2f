package com.qualezo.lib;

/** One queued change to mirror into the system provider ("dm", "lm", ...), about one message. */
public interface SyncCommand {
    /** The app's message (or conversation) id the command is about. */
    long getMessageId();
}
