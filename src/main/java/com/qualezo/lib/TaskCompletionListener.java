/*
 * Forwards a task's completion to a callback on a given executor. onComplete checks under the lock
 * whether the callback is still set and returns early when it is null. Otherwise it schedules a
 * CompletionDispatch holding this listener and the task on the executor.
 */
package com.qualezo.lib;

import java.util.concurrent.Executor;

public final class TaskCompletionListener<TResult> implements TaskListener<TResult> {
    public final Object lock;
    public final Executor executor;
    public CompletionCallback<TResult> listener;

    public TaskCompletionListener(Executor executor, CompletionCallback<TResult> listener) {
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    // Task callback
    @Override
    public final void onComplete(PendingTask<TResult> task) {
        synchronized(lock) {
            if(listener == null) {
                return;
            }
        }

        executor.execute(new CompletionDispatch(this, task));
    }
}
