package com.qualezo.lib;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Runs the work of requests on an executor and tells its listener about each request just before
 * the request's work starts.
 */
public class RequestDispatcher {

    /** Told on the worker thread when a request's work starts. */
    public interface Listener {
        void onRequest(Request request);
    }

    public final ExecutorService executor;
    public final Listener listener;

    public RequestDispatcher(ExecutorService executor, Listener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public final Future<Object> dispatch(Request request, Callable task) {
        return executor.submit((Callable<Object>) new GuardedCallable(this, request, task));
    }
}
