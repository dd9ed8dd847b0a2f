/*
 * Executor that runs each task by posting it to an Android Handler.
 */
package com.qualezo.lib;

import android.os.Handler;

import com.mopub.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {
    public final Handler handler;

    /**
     * Only the handler is stored.
     */
    public HandlerExecutor(ExecutorDelivery executorDelivery, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }
}
