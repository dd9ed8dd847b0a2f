/*
 * Passes each message given to handleMessage straight to the MessageDispatcher supplied at
 * construction, while the looper goes to the superclass.
 */
package com.qualezo.lib;

import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends LooperHandler {
    public final MessageDispatcher delegate;

    public CallbackHandler(MessageDispatcher messageDispatcher, Looper looper) {
        super(looper);
        this.delegate = messageDispatcher;
    }

    @Override
    public final void handleMessage(Message message) {
        this.delegate.dispatch(message);
    }
}
