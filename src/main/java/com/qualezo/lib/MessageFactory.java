package com.qualezo.lib;

/**
 * Makes the message info of the message classes it supports.
 */
public interface MessageFactory {
    boolean isSupported(Class<?> messageType);

    /** Only called for a supported type. */
    MessageInfoProvider createMessage(Class<?> messageType);
}
