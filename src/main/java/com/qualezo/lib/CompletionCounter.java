/*
 * Counts the outcomes of a fixed number of tasks and settles one TaskExecutor when the count is
 * reached. Each callback bumps its counter under lock and then calls checkCompletion, which acts
 * only when successes, failures and cancels add up to totalTasks. A failure anywhere wins over
 * cancellation, and cancellation wins over success.
 */
package com.qualezo.lib;

import java.util.concurrent.ExecutionException;

public final class CompletionCounter
    implements TaskCallbacks {

    public final int totalTasks;

    public final Object lock;
    public final TaskExecutor<Void> taskCompletionSource;
    public int successCount;
    public int failureCount;
    public int cancelCount;
    public Exception exception;
    public boolean cancelled;

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            ++failureCount;
            // Only the latest exception is kept and becomes the cause; earlier ones are dropped.
            this.exception = exception;
            checkCompletion();
        }
    }

    /**
     * Callers must hold lock, as all three callbacks do.
     */
    public final void checkCompletion() {
        int successes = successCount;
        int failures = failureCount;
        int cancels = cancelCount;
        // Equality, not >=, so with totalTasks 0 nothing ever completes, and once reached, further
        // callbacks push the sum past totalTasks without settling again.
        if (successes + failures + cancels == totalTasks) {
            if (exception != null) {
                String failedText = String.valueOf(failureCount);
                String totalText = String.valueOf(totalTasks);
                TaskExecutor<Void> source = taskCompletionSource;
                StringBuilder message = new StringBuilder(failedText.length() + 54 + totalText.length());
                // E.g. 2 failures out of 5 tasks gives "2 out of 5 underlying tasks failed".
                message.append(failedText).append(" out of ").append(totalText).append(" underlying tasks failed");
                ExecutionException error = new ExecutionException(message.toString(), exception);
                source.setException(error);
            } else {
                if (cancelled) {
                    taskCompletionSource.cancel();
                } else {
                    taskCompletionSource.setResult((Void) null);
                }
            }
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            ++successCount;
            checkCompletion();
        }
    }

    @Override
    public final void onCancel() {
        synchronized (lock) {
            ++cancelCount;
            cancelled = true;
            checkCompletion();
        }
    }

    public CompletionCounter(int totalTasks, TaskExecutor<Void> taskCompletionSource) {
        this.lock = new Object();
        this.totalTasks = totalTasks;
        this.taskCompletionSource = taskCompletionSource;
    }
}
