/*
 * Forwards every message to the MessageDispatcher and returns true, which tells Handler the
 * message is handled so its own handleMessage is not called.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Message;

public final class MessageHandlerCallback implements Handler.Callback {

    public final MessageDispatcher handler;

    public MessageHandlerCallback(MessageDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        handler.dispatch(message);
        return true;
    }
}
