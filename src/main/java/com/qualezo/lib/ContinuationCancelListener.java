package com.qualezo.lib;

/** Hears that a task was cancelled. */
public interface ContinuationCancelListener {
    void onCanceled();
}
