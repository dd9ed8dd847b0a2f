package com.qualezo.lib;

/**
 * Drops the tasks a {@link TaskScheduler} still holds; run on its own executor.
 */
public final class ClearTask implements Runnable {
    public final TaskScheduler scheduler;

    public ClearTask(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        scheduler.tasks.clear();
    }
}
