package com.qualezo.lib;

/**
 * Work of the connecting step that runs off the client's thread, under the step's lock. It is
 * skipped when its thread was interrupted (the step was left); a RuntimeException it throws is
 * posted to the state manager's handler, which rethrows it on the client's thread.
 */
public abstract class ConnectingTask implements Runnable {
    public final ConnectingState state;

    /** The second argument is unused. */
    public ConnectingTask(ConnectingState state, Object unused) {
        this.state = state;
    }

    @Override
    public final void run() {
        state.lock.lock();
        try {
            if (!Thread.interrupted()) {
                execute();
            }
        } catch (RuntimeException e) {
            StateManager owner = state.owner;
            owner.handler.sendMessage(owner.handler.obtainMessage(2, e));
        } finally {
            state.lock.unlock();
        }
    }

    public abstract void execute();
}
