package com.qualezo.lib;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Runs its worker over batches of items on an executor; each batch becomes a {@link CallableTask}.
 */
public class TaskHost {

    /** Processes one batch of items and gives the batch's result. */
    public interface Worker {
        Object process(List items, TaskOptions options);
    }

    public final Worker worker;

    public TaskHost(Worker worker) {
        this.worker = worker;
    }

    /** Starts processing the items on the executor; the future gives the worker's result. */
    @SuppressWarnings("unchecked")
    public final FutureTask<Object> submit(Executor executor, List items, TaskOptions options) {
        FutureTask<Object> future = new FutureTask<Object>(new CallableTask(this, items, options));
        executor.execute(future);
        return future;
    }
}
