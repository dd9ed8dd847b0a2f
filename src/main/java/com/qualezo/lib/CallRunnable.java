/*
 * When run, calls execute on the owning DeferredAction's handler, which is read at run time.
 */
package com.qualezo.lib;

public final class CallRunnable implements Runnable {
    private final DeferredAction owner;

    @Override
    public final void run() {
        this.owner.handler.execute();
    }

    public CallRunnable(DeferredAction owner) {
        this.owner = owner;
    }
}
