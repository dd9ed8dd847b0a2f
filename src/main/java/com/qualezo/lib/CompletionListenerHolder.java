package com.qualezo.lib;

/**
 * One listener waiting for a task's result; clearing the listener under the lock drops a result
 * that has not been handed over yet.
 */
public final class CompletionListenerHolder {
    public final Object lock = new Object();
    public ContinuationSuccessListener listener;

    public CompletionListenerHolder(ContinuationSuccessListener listener) {
        this.listener = listener;
    }
}
