package com.qualezo.lib;

import java.util.concurrent.Executor;

/**
 * A task run once on an executor; when it ends its {@link Callback} is told, so a serial runner
 * ({@link SerialTaskExecutor}) can start the next one.
 */
public abstract class ExecutableTask implements Runnable {
    /** What a task is made from; subclasses add their own parts. */
    public static class Builder {
    }

    public interface Callback {
        /** Called after the current task has ended. */
        void runNext();
    }

    public Callback callback;

    public ExecutableTask(Builder builder) {
    }

    /** Runs this task on the executor, then tells the callback. */
    public final void executeOn(Executor executor) {
        executor.execute(() -> {
            try {
                run();
            } finally {
                if (callback != null) {
                    callback.runNext();
                }
            }
        });
    }
}
