package com.qualezo.lib;

/**
 * Throws the exception it holds when run: posted to the main thread, it turns an error found on a
 * background thread into a crash of the main thread (with its original stack trace).
 */
public class RethrowTask implements Runnable {
    public final RuntimeException exception;

    public RethrowTask(RuntimeException exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        throw exception;
    }
}
