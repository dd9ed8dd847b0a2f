package com.qualezo.lib;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the activity tracker's work on one background thread and keeps the tasks still to run.
 */
public class TaskScheduler {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /** The scheduler shared by the ML loggers. */
    private static TaskScheduler shared;

    public static synchronized TaskScheduler getInstance() {
        if (shared == null) {
            shared = new TaskScheduler();
        }
        return shared;
    }

    public static Executor getExecutor() {
        return getInstance().executor;
    }

    /** Runs the work on this scheduler's thread; the result ends with its value or its failure. */
    public <T> AsyncResult<T> schedule(Callable<T> work) {
        Continuation<T> result = new Continuation<>();
        executor.execute(() -> {
            try {
                result.setResult(work.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result;
    }
}
