/*
 * Adapts a registry entry to Runnable so that its pending work can be posted or executed as a
 * task.
 */
package com.qualezo.lib;

public final class RunnableDelegate implements Runnable {
    public final ApiRegistry.RegistryEntry delegate;

    public RunnableDelegate(ApiRegistry.RegistryEntry delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        this.delegate.runPending();
    }
}
