package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler bound to an explicit looper; subclasses handle the messages on that looper's thread.
 */
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
