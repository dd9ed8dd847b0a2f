/*
 * Forwards the connected, suspended and failed callbacks of an API client to a
 * ServiceBindingCallback. The helper field must be assigned before the client connects, because
 * each callback first checks it and reports the stated message if it is still null. Failure
 * callbacks also pass along the client and the autoManage flag.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks2 implements ApiCallbacks.ConnectedListener, ApiCallbacks.FailedListener {
    public final Api<?> client;
    public final boolean autoManage;
    public ServiceBindingCallback helper;

    public ConnectionCallbacks2(Api<?> api, boolean autoManage) {
        this.client = api;
        this.autoManage = autoManage;
    }

    public final void assertCallbacksAttached() {
        Logger2.checkNotNull(this.helper, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }

    @Override
    public final void onConnected(Bundle bundle) {
        assertCallbacksAttached();
        this.helper.onConnected(bundle);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        assertCallbacksAttached();
        this.helper.onApiConnectionFailed(connectionResult, this.client, this.autoManage);
    }

    @Override
    public final void onConnectionSuspended(int i) {
        assertCallbacksAttached();
        this.helper.onConnectionSuspended(i);
    }
}
