/*
 * Composite MessageFactory that asks its factories in array order and hands each request to the
 * first one that supports the type.
 */
package com.qualezo.lib;

public final class MultiFactory implements MessageFactory {

    public MessageFactory[] factories;

    public MultiFactory(MessageFactory... f) {
        this.factories = f;
    }

    /**
     * When several factories support a type, the earliest wins. If none does, or the array is
     * empty, UnsupportedOperationException is thrown.
     */
    @Override public final MessageInfoProvider createMessage(Class<?> messageType) {
        for (MessageFactory f : factories) {
            if (f.isSupported(messageType)) {
                return f.createMessage(messageType);
            }
        }
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }

    @Override public final boolean isSupported(Class<?> messageType) {
        for (MessageFactory f : factories) {
            if (f.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }
}
