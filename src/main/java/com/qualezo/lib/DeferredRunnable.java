/*
 * A Runnable that hands a pending delivery's payload to its receiver, so the hand-off can be
 * queued and run later.
 */
package com.qualezo.lib;

public final class DeferredRunnable implements Runnable {
    public final PendingDelivery target;

    public DeferredRunnable(PendingDelivery pendingDelivery) {
        this.target = pendingDelivery;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PendingDelivery pendingDelivery = this.target;
        pendingDelivery.receiver.receive(pendingDelivery.payload);
    }
}
