/*
 * Passes each connection state change to the ApiRegistry handler as message 1 with a Boolean
 * payload, so the change is handled on that handler's thread instead of the caller's.
 */
package com.qualezo.lib;

public final class ConnectionForwarder implements ConnectionMonitor.ConnectionListener {
    public final ApiRegistry host;

    public ConnectionForwarder(ApiRegistry host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(boolean success) {
        ApiRegistry.getHandler(host).sendMessage(
                ApiRegistry.getHandler(host).obtainMessage(1, Boolean.valueOf(success)));
    }
}
