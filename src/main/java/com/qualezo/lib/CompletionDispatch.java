package com.qualezo.lib;

/**
 * Hands a completed task to the owner's callback when run. The owner's lock is held, and a
 * callback cleared before this runs means the task is not delivered.
 */
public final class CompletionDispatch<TResult> implements Runnable {
    public final TaskCompletionListener<TResult> owner;
    public final PendingTask<TResult> task;

    public CompletionDispatch(TaskCompletionListener<TResult> owner, PendingTask<TResult> task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onComplete(task);
            }
        }
    }
}
