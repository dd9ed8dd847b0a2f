package com.qualezo.lib;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the work of on-device models one task at a time on a background thread, so a native
 * model is never used from two threads at once.
 */
public final class ModelTaskQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryNamed("MlModelTasks"));

    /** Runs the task once the engine's model is loaded; the result tells how the task ended. */
    public <T> AsyncResult<T> submit(SmartReplyEngineImpl engine, Callable<T> task) {
        return submit(engine, task, true);
    }

    /**
     * @param loadFirst whether to load the engine's model before the task (a task that frees the
     *     model does not)
     */
    public <T> AsyncResult<T> submit(SmartReplyEngineImpl engine, Callable<T> task, boolean loadFirst) {
        Continuation<T> result = new Continuation<>();
        executor.execute(() -> {
            try {
                if (loadFirst) {
                    engine.predictor.loadModel();
                }
                result.setResult(task.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result;
    }
}
