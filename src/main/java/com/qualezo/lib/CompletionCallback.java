package com.qualezo.lib;

/**
 * Told, through the executor it was added with, once a {@link PendingTask} completes, whatever
 * the outcome.
 */
public interface CompletionCallback<TResult> {
    void onComplete(PendingTask<TResult> task);
}
