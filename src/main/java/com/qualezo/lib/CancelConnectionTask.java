/*
 * Connection task that, when executed, reports a failed service binding to its callback with a
 * ConnectionResult of code 16; the ConnectionGroup argument is not kept.
 */
package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class CancelConnectionTask extends ConnectionTaskBase {
    public final BaseGmsClient.ConnectionProgressReportCallbacks callback;

    public CancelConnectionTask(ConnectionGroup connectionGroup, ConnectingState connectionClient, BaseGmsClient.ConnectionProgressReportCallbacks connectionFailedCallback) {
        // Only the connecting state goes to the base task; the callback is held here.
        super(connectionClient);
        this.callback = connectionFailedCallback;
    }

    @Override
    public final void execute() {
        this.callback.onReportServiceBinding(new ConnectionResult(16, null, null));
    }
}
