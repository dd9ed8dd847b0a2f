package com.qualezo.lib;

import java.util.concurrent.Executor;

/**
 * A success listener of a task, called on its executor. cancel() drops the listener, so a result
 * that arrives afterwards is not delivered.
 */
public final class TaskListenerHolder {
    public final Object lock = new Object();
    public final Executor executor;
    public ContinuationSuccessListener listener;

    public TaskListenerHolder(Executor executor, ContinuationSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /** Delivers the result of a successful task; other outcomes are not this listener's. */
    public void onComplete(PendingTask task) {
        if (!task.isSuccessful()) {
            return;
        }
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new CallbackNotifier(this, task));
    }

    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }
}
