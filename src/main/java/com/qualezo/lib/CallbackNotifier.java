/*
 * Runnable that hands a finished task's result to the listener kept in a TaskListenerHolder,
 * reading and calling that listener under the holder's lock.
 */
package com.qualezo.lib;

public final class CallbackNotifier implements Runnable {
    public final PendingTask task;
    public final TaskListenerHolder holder;

    public CallbackNotifier(TaskListenerHolder listenerHolder, PendingTask resultTask) {
        this.holder = listenerHolder;
        this.task = resultTask;
    }

    public final void run() {
        synchronized (this.holder.lock) {
            // When no listener is set, the result is dropped.
            if (this.holder.listener != null) {
                this.holder.listener.onSuccess(this.task.getResult());
            }
        }
    }
}
