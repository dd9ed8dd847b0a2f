package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the Play services client handlers: a handler bound to an explicit looper, so each
 * subclass runs its messages on the thread that owns that looper, never on the creating thread's.
 */
public class BaseHandler extends Handler {
    public BaseHandler(Looper looper) {
        super(looper);
    }
}
