package com.qualezo.lib;

/** A piece of a connection step's work, run on the state manager's thread. */
public abstract class ConnectionTaskBase {
    /** The connection step this task belongs to. */
    public final Object step;

    public ConnectionTaskBase(Object step) {
        this.step = step;
    }

    /** Executes under the manager's lock, and only if the manager is still at this task's step. */
    public final void run(StateManager manager) {
        manager.lock.lock();
        try {
            if (manager.step == step) {
                execute();
            }
        } finally {
            manager.lock.unlock();
        }
    }

    public abstract void execute();
}
