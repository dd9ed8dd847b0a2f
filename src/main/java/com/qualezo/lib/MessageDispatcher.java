package com.qualezo.lib;

import android.os.Message;

/**
 * Takes the messages that a {@link CallbackHandler} receives on its looper's thread.
 */
public interface MessageDispatcher {
    void dispatch(Message message);
}
