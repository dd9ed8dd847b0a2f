package com.qualezo.lib;

/**
 * Runs a {@link TaskCallback} on an executor: a failed run is tried again, up to
 * {@link #ATTEMPTS} runs in all, a second apart. Each failure before the last goes to onError,
 * the last one to onFailure.
 */
public class TaskCallbackRunner implements Runnable {
    public static final int ATTEMPTS = 3;
    public static final long RETRY_DELAY_MS = 1000L;

    public final TaskCallback task;

    public TaskCallbackRunner(TaskCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (int attempt = 1; ; attempt++) {
            try {
                task.run();
                return;
            } catch (Exception e) {
                if (attempt >= ATTEMPTS) {
                    task.onFailure(e);
                    return;
                }
                task.onError(e);
                CommonUtils2.sleepQuietly(RETRY_DELAY_MS);
            }
        }
    }
}
