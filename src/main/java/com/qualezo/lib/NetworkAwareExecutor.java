/*
 * A thread pool whose size follows the active network and whose queue runs higher-priority tasks
 * first. submit wraps each runnable in a PrioritizedTask, which the PriorityBlockingQueue orders
 * through compareTo. adjustPoolSize always sets core and maximum size to the same value.
 */
package com.qualezo.lib;

import android.net.NetworkInfo;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkAwareExecutor extends ThreadPoolExecutor {
    public NetworkAwareExecutor() {
        // Starts at three threads; because the queue is unbounded, the pool never grows past core
        // size, which is why core and maximum are set together.
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new BitmapUtil.RejectPolicy());
    }

    public void adjustPoolSize(NetworkInfo activeNetwork) {
        // With no network, or one that is not connecting, the pool goes back to three threads.
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            setCorePoolSize(3);
            setMaximumPoolSize(3);
            return;
        }
        switch (activeNetwork.getType()) {
            case 0:
                // Mobile networks: size the pool by connection subtype
                switch (activeNetwork.getSubtype()) {
                    // Subtypes 1 and 2 get one thread, 3 to 6 and 12 get two, and any other
                    // subtype gets three.
                    case 1:
                    case 2:
                        setCorePoolSize(1);
                        setMaximumPoolSize(1);
                        return;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 12:
                        setCorePoolSize(2);
                        setMaximumPoolSize(2);
                        return;
                    default:
                        setCorePoolSize(3);
                        setMaximumPoolSize(3);
                        return;
                }
            // Types 1, 6 and 9 get four threads; any other type gets three.
            case 1:
            case 6:
            case 9:
                setCorePoolSize(4);
                setMaximumPoolSize(4);
                return;
            default:
                setCorePoolSize(3);
                setMaximumPoolSize(3);
                return;
        }
    }

    private static final class PrioritizedTask extends FutureTask<PrioritizedRunnable> implements Comparable {
        public final PrioritizedRunnable task;

        public PrioritizedTask(PrioritizedRunnable runnable) {
            super(runnable, null);
            this.task = runnable;
        }

        /**
         * Higher ordinals sort first because the difference is reversed, e.g. ordinals 2 against 0
         * give 0 - 2 = -2, so the ordinal-2 task reaches the head first; equal priorities run in
         * ascending sequence order.
         */
        @Override
        public int compareTo(Object obj) {
            PrioritizedTask prioritizedTask = (PrioritizedTask) obj;
            BackgroundHandler.Priority priority = this.task.getPriority();
            BackgroundHandler.Priority otherPriority = prioritizedTask.task.getPriority();
            if (priority == otherPriority) {
                return this.task.sequence - prioritizedTask.task.sequence;
            }
            return otherPriority.ordinal() - priority.ordinal();
        }
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // Any Runnable that is not a PrioritizedRunnable fails this cast with ClassCastException;
        // the returned Future is the queued task itself and yields null.
        PrioritizedTask prioritizedTask = new PrioritizedTask((PrioritizedRunnable) runnable);
        execute(prioritizedTask);
        return prioritizedTask;
    }
}
