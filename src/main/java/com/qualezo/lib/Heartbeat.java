package com.qualezo.lib;

import android.os.Handler;

/**
 * A 200 ms tick: while started, {@link #task} sends message 0 to {@link #handler} and posts itself
 * again. Stopping clears the handler, which ends the loop at the next tick.
 */
public final class Heartbeat {
    public static volatile Handler handler;
    public static final Runnable task = new HeartbeatRunnable();

    private Heartbeat() {
    }

    /** Starts ticking to the given handler, replacing any running heartbeat. */
    public static void start(Handler target) {
        stop();
        handler = target;
        target.post(task);
    }

    public static void stop() {
        Handler current = handler;
        handler = null;
        if (current != null) {
            current.removeCallbacks(task);
        }
    }
}
