/*
 * Action that holds its ConnectionHost weakly. On execute it passes the host to
 * ConnectionHost.run, or does nothing if the host has been garbage collected.
 */
package com.qualezo.lib;

import java.lang.ref.WeakReference;

public final class WeakTask extends Action {
    public WeakReference<ConnectionHost> target;

    public WeakTask(ConnectionHost host) {
        target = new WeakReference<>(host);
    }

    @Override
    public final void execute() {
        ConnectionHost host = target.get();
        if (host == null) return;
        ConnectionHost.run(host);
    }
}
