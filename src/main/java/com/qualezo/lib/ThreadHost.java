package com.qualezo.lib;

import android.os.ConditionVariable;

/**
 * Owns state that is loaded on its own thread ({@link ConditionThread}). {@link #startLoading}
 * returns once that thread has started and holds this object's lock, so a caller that then
 * synchronizes on the host waits until loading is done. After loading, the callback (an
 * {@link LruEvictor}) is cleared so it starts from the loaded state. Subclasses call startLoading
 * at the end of their constructor, once their own fields are set.
 */
public abstract class ThreadHost {
    public final BaseCallback callback;
    public boolean initialized;

    public ThreadHost(BaseCallback callback) {
        this.callback = callback;
    }

    public final void startLoading(String threadName) {
        ConditionVariable started = new ConditionVariable();
        new ConditionThread(this, threadName, started).start();
        started.block();
    }

    /** Loads the state; runs once, on the host's thread, with the host's lock held. */
    public abstract void onInitialize();

    public static void initialize(ThreadHost host) {
        host.onInitialize();
        host.initialized = true;
    }

    public static BaseCallback getCallback(ThreadHost host) {
        return host.callback;
    }
}
