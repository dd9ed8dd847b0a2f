package com.qualezo.lib;

/**
 * What the message runtime is told about one message type: its syntax, whether it is written in
 * the message-set wire format, and the message it describes (its default instance). A
 * {@link MessageFactory} makes one per supported message class.
 */
public interface MessageInfoProvider {
    /** The syntax code of the message's .proto file. */
    int getSyntax();

    /** True when the message is encoded in the message-set wire format. */
    boolean isMessageSet();

    /** The message the info describes. */
    Object getMessage();
}
