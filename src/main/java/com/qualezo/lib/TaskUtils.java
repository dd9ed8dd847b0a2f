/*
 * Builds PendingTask instances that are already settled when made, through one private subclass
 * that holds either a result or an exception and answers every status query from those two fields.
 */
package com.qualezo.lib;

/**
 * Makes tasks that are complete from the start.
 */
public final class TaskUtils {
    private TaskUtils() {
    }

    /** A successful task whose result is null. */
    public static <TResult> PendingTask<TResult> completedTask() {
        return new CompletedTask<TResult>(null, null);
    }

    public static <TResult> PendingTask<TResult> completedTask(TResult result) {
        return new CompletedTask<TResult>(result, null);
    }

    public static <TResult> PendingTask<TResult> failedTask(Exception exception) {
        // Without this check a null failure would yield a task that reports success, since success
        // means only that no exception is held.
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        return new CompletedTask<TResult>(null, exception);
    }

    /** A task settled at construction with a result or a failure. */
    private static final class CompletedTask<TResult> extends PendingTask<TResult> {
        private final TResult result;
        private final Exception exception;

        CompletedTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            // A null result still counts as success; completedTask() relies on that.
            return exception == null;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public TResult getResult() {
            // Asking a failed task for its result throws, wrapping the stored failure rather than
            // returning null.
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
