/*
 * A Runnable that, when run, passes its stored Bundle to onMessageChannelReady on the callback
 * held by the given CallbackProxy.
 */
package com.qualezo.lib;

import android.os.Bundle;

public class MessageChannelTask implements Runnable {
    public final Bundle extras;
    public final CallbackProxy callback;

    public MessageChannelTask(CallbackProxy callback, Bundle extras) {
        this.callback = callback;
        this.extras = extras;
    }

    @Override
    public void run() {
        callback.callback.onMessageChannelReady(this.extras);
    }
}
