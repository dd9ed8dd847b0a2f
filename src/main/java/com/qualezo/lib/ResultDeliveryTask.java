/*
 * Runnable that, while holding owner.lock, passes the continuation's result to the owner's
 * listener through onSuccess; with a null listener, getResult is not called and nothing is
 * delivered.
 */
package com.qualezo.lib;

public final class ResultDeliveryTask implements Runnable {
    public final CompletionListenerHolder owner;

    public final Continuation result;

    public ResultDeliveryTask(CompletionListenerHolder owner, Continuation result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onSuccess(result.getResult());
            }

        }
    }
}
