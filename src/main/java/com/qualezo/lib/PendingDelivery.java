package com.qualezo.lib;

import java.util.concurrent.Executor;

/**
 * A payload waiting to be handed to its receiver, possibly later or on another thread.
 */
public final class PendingDelivery<T> {

    /** Takes the delivered payload. */
    public interface Receiver<T> {
        void receive(T payload);
    }

    public final Receiver<T> receiver;
    public final T payload;

    public PendingDelivery(Receiver<T> receiver, T payload) {
        this.receiver = receiver;
        this.payload = payload;
    }

    /** Hands the payload to the receiver on the executor. */
    public final void deliverOn(Executor executor) {
        executor.execute(new DeferredRunnable(this));
    }
}
