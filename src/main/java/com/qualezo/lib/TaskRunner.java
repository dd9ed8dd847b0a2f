package com.qualezo.lib;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks one at a time, in submission order, on an executor. A single
 * {@link OwnerRunnable} drains the queue; it is started when work arrives while none is running.
 */
public final class TaskRunner {
    public final Executor executor;
    public final Object lock = new Object();
    public final ArrayDeque<Runnable> queue = new ArrayDeque<Runnable>();
    public boolean running;

    public TaskRunner(Executor executor) {
        this.executor = executor;
    }

    public final void submit(Runnable task) {
        synchronized (lock) {
            queue.add(task);
            if (running) {
                return;
            }
            running = true;
        }
        executor.execute(new OwnerRunnable(this));
    }

    /**
     * Runs the queued tasks until the queue is empty. A task that throws is logged and the next
     * one still runs.
     */
    public static void execute(TaskRunner runner) {
        while (true) {
            Runnable next;
            synchronized (runner.lock) {
                next = runner.queue.poll();
                if (next == null) {
                    runner.running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                Log.e("Txtr:app", "queued task failed", e);
            }
        }
    }
}
