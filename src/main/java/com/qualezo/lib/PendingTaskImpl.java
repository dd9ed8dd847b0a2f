package com.qualezo.lib;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A task that its owner completes once with a result or a failure. Listeners wait in
 * {@link #listeners}; each is told once, when the task completes or, if added later, at the next
 * {@link #flushIfComplete()}.
 */
public final class PendingTaskImpl<TResult> extends PendingTask<TResult> {
    public final Queue<TaskListener<TResult>> listeners = new ConcurrentLinkedQueue<>();
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public final void setResult(TResult value) {
        complete(value, null);
    }

    public final void setException(Exception failure) {
        complete(null, failure);
    }

    private void complete(TResult value, Exception failure) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
        }
        flushIfComplete();
    }

    /** Tells and drops every waiting listener if the task is complete; else leaves them waiting. */
    public final void flushIfComplete() {
        if (!isComplete()) {
            return;
        }
        TaskListener<TResult> listener;
        while ((listener = listeners.poll()) != null) {
            listener.onComplete(this);
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }
}
