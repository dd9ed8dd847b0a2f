package com.qualezo.lib;

import java.util.concurrent.Executor;

/**
 * Work that finishes later: with a result, with a failure, or cancelled. Listeners added before
 * the end are called at the end, and those added after it at once, each on its executor.
 */
public interface AsyncResult<T> {
    boolean isComplete();

    boolean isSuccessful();

    boolean isCanceled();

    /**
     * The result of a task that succeeded.
     *
     * @throws IllegalStateException while the task runs
     * @throws WrappedException carrying the failure of a task that failed
     */
    T getResult();

    /** The failure, or null while running, after success or after cancellation. */
    Exception getException();

    /** Listens on the main thread. */
    AsyncResult<T> addOnSuccessListener(ContinuationSuccessListener listener);

    AsyncResult<T> addOnSuccessListener(Executor executor, ContinuationSuccessListener listener);

    /** Listens on the main thread. */
    AsyncResult<T> addOnFailureListener(ContinuationFailureListener listener);

    AsyncResult<T> addOnFailureListener(Executor executor, ContinuationFailureListener listener);

    AsyncResult<T> addOnCanceledListener(Executor executor, ContinuationCancelListener listener);

    /** Listens on the main thread. */
    AsyncResult<T> addOnCompleteListener(OnCompleteListener<T> listener);

    AsyncResult<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener);

    /**
     * Once this task succeeds, hands its result to the continuation and follows the task it
     * starts. A failure or cancellation of this task passes straight on.
     */
    AsyncResult onSuccessTask(ResultContinuation continuation);

    /** As {@link #onSuccessTask}, with the continuation run on the executor. */
    AsyncResult continueWithTask(Executor executor, ResultContinuation continuation);
}
