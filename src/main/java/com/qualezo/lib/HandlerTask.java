package com.qualezo.lib;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Work of one result type run on a handler's thread: {@link #submit} posts it, {@link #get}
 * waits for its result. Each submit replaces the task whose result {@link #get} reads.
 */
public class HandlerTask<T> {
    public final Handler handler;
    public volatile FutureTask<T> task;

    public HandlerTask(Handler handler) {
        this.handler = handler;
    }

    /** Posts {@code work} to the handler's thread. */
    public HandlerTask<T> submit(Callable<T> work) {
        FutureTask<T> future = new FutureTask<T>(work);
        task = future;
        if (!handler.post(future)) {
            future.cancel(false);
        }
        return this;
    }

    /**
     * The result of the last submitted work, waiting at most {@code timeoutMs}.
     *
     * @throws ExecutionException when the work threw
     * @throws TimeoutException when it has not finished in time
     * @throws IllegalStateException when nothing was submitted
     */
    public T get(long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
        FutureTask<T> future = task;
        if (future == null) {
            throw new IllegalStateException("No work submitted");
        }
        return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Stops the last submitted work if it has not started yet. */
    public boolean cancel() {
        FutureTask<T> future = task;
        if (future == null) {
            return false;
        }
        handler.removeCallbacks(future);
        return future.cancel(false);
    }
}
