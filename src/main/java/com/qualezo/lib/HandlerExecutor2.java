/*
 * Runs each submitted task on the thread of the given Looper by posting it to a handler. execute
 * returns at once, and tasks run in the order the looper's queue delivers them.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class HandlerExecutor2 implements Executor {
    public final Handler handler;

    public HandlerExecutor2(Looper looper) {
        this.handler = new LooperHandler(looper);
    }

    @Override
    public void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
