/*
 * A named thread that, when run, locks its owner ThreadHost, opens the started condition so a
 * waiting caller can go on, initializes the owner, and clears the owner's callback cast to
 * LruEvictor.
 */
package com.qualezo.lib;

import android.os.ConditionVariable;

public class ConditionThread extends Thread {
    public final ConditionVariable started;
    public final ThreadHost owner;

    public ConditionThread(ThreadHost owner, String threadName, ConditionVariable started) {
        super(threadName);
        this.owner = owner;
        this.started = started;
    }

    // Signals the waiting caller, then initializes the owner while holding its lock
    @Override
    public void run() {
        // The lock is held until initialize and clear finish, so other code synchronizing on the
        // owner waits for both, even after open has released the caller.
        synchronized (this.owner) {
            started.open();
            ThreadHost.initialize(owner);
            BaseCallback callback = ThreadHost.getCallback(owner);
            LruEvictor evictor = (LruEvictor) callback;
            evictor.clear();
        }
    }
}
