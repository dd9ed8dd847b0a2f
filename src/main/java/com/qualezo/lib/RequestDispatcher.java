package com.qualezo.lib;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs the task of each request on its executor, telling the listener of the request first.
 */
public class RequestDispatcher {
    public interface Listener {
        void onRequest(Request request);
    }

    public final Listener listener;
    public final ExecutorService executor;

    public RequestDispatcher(Listener listener, ExecutorService executor) {
        this.listener = listener;
        this.executor = executor;
    }

    public <T> Future<T> submit(Request request, Callable<T> task) {
        return executor.submit((Callable<T>) new GuardedCallable(this, request, task));
    }
}
