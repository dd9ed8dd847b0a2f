package com.qualezo.lib;

/** Hears the result of a task that succeeded. */
public interface ContinuationSuccessListener {
    void onSuccess(Object result);
}
