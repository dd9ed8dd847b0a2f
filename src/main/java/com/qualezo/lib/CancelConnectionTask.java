package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;

public final class CancelConnectionTask extends ConnectionTaskBase {
    public final ClientImpl.ConnectionFailedCallback callback;

    public CancelConnectionTask(ConnectionGroup connectionGroup, ConnectionClient connectionClient, ClientImpl.ConnectionFailedCallback connectionFailedCallback) {
        super(connectionClient);
        this.callback = connectionFailedCallback;
    }

    @Override
    public final void execute() {
        // Reports failure with status code 16 and neither a resolution intent nor a message.
        this.callback.onConnectionFailed(new ConnectionResult(16, null, null));
    }
}
