/*
 * Keeps a lock-guarded list of wrapped runnables tied to one Handler so they can be withdrawn
 * together. postTask wraps a runnable and records it. Each wrapper drops itself from the list
 * after it runs, and cancelAll removes every wrapper still recorded from the handler's queue and
 * then empties the list.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.util.ArrayList;

public class HandlerTaskQueue {
    public final Handler handler;
    public final ArrayList<CancellableTask> tasks = new ArrayList<>();
    public volatile boolean cancelled = false;

    public HandlerTaskQueue(Handler handler) {
        this.handler = handler;
    }

    public void cancelAll() {
        cancelled = true;
        // Holding the tasks lock stops postTask and the self-removal in run from changing the list
        // during the loop.
        synchronized (tasks) {
            for (CancellableTask task : tasks) {
                handler.removeCallbacks(task);
            }
            tasks.clear();
        }
    }

    public final CancellableTask postTask(Runnable runnable) {
        CancellableTask cancellableTask = new CancellableTask(runnable);
        synchronized (tasks) {
            tasks.add(cancellableTask);
        }
        return cancellableTask;
    }

    public final void removeTask(CancellableTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    // Runs the wrapped runnable and then unregisters itself from the queue
    class CancellableTask implements Runnable {
        public Runnable runnable;

        public CancellableTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // This is in finally so that a runnable that throws still leaves the list.
                removeTask(this);
            }
        }
    }
}
