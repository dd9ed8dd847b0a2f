package com.qualezo.lib;

/**
 * One pending continuation: the continuation to run, and the task that ends as the task the
 * continuation starts ends.
 */
public final class ContinuationHolder implements ContinuationSuccessListener, ContinuationFailureListener, ContinuationCancelListener {
    public final ResultContinuation successContinuation;
    public final Continuation<Object> resultTask;

    public ContinuationHolder(ResultContinuation successContinuation, Continuation<Object> resultTask) {
        this.successContinuation = successContinuation;
        this.resultTask = resultTask;
    }

    @Override
    public void onSuccess(Object result) {
        resultTask.setResult(result);
    }

    @Override
    public void onError(Exception exception) {
        resultTask.setException(exception);
    }

    @Override
    public void onCanceled() {
        resultTask.cancel();
    }
}
