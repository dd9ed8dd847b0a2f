package com.qualezo.lib;

/**
 * Told once when a {@link PendingTask} completes, whatever the outcome.
 */
public interface TaskListener<TResult> {
    void onComplete(PendingTask<TResult> task);
}
