package com.qualezo.lib;

/** Hears how one task ended: with a result, with a failure, or cancelled. Each task reports once. */
public interface TaskCallbacks {
    void onSuccess(Object result);

    void onFailure(Exception exception);

    void onCancel();
}
