package com.qualezo.lib;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Posted when a call finds the service dead: the connected state it was made with takes the
 * connection as suspended because the service went away.
 */
public final class DeadObjectCallback extends ConnectionTaskBase {
    public final ConnectedClientState state;

    public DeadObjectCallback(ConnectedClientState state, ConnectionClient connectionClient) {
        super(connectionClient);
        this.state = state;
    }

    @Override
    public final void execute() {
        state.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
    }
}
