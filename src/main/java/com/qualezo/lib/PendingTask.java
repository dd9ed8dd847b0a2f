package com.qualezo.lib;

/**
 * The outcome of work that may still be running: once complete it holds a result, a failure or a
 * cancellation.
 *
 * @param <TResult> type of the result
 */
public abstract class PendingTask<TResult> {
    public abstract boolean isComplete();

    /** Complete, not cancelled and without a failure. */
    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * The result of a successful task.
     *
     * @throws IllegalStateException when the task is not complete yet
     */
    public abstract TResult getResult();

    /** The failure of a failed task, null otherwise. */
    public abstract Exception getException();
}
