/*
 * Formats a sync command as a bracketed log tag: a queue cursor shows its command, id and target;
 * any other command shows only its message id.
 */
package com.qualezo.lib;

/** Describes a queued sync command for the log. */
public final class CommandFormatter {

    private CommandFormatter() {
    }

    public static String format(SyncCommand command) {
        if (command instanceof QueueCursor) {
            QueueCursor queue = (QueueCursor) command;
            return "[" + queue.getCommand() + " #" + queue.getId() + " target=" + queue.getTargetId() + "]";
        }
        return "[target=" + command.getMessageId() + "]";
    }
}
