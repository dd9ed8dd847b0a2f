/*
 * Applies the outcome of one connection attempt to one client record, as a Runnable that can be
 * posted to whichever thread handles the record. Success marks the record connected and fetches
 * the client's remote service. Failure is passed to the registry entry stored under the record's
 * key.
 */
package com.qualezo.lib;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.Collections;

public final class ConnectionResultNotifier implements Runnable {
    public final ApiRegistry.ClientRecord holder;
    public final ConnectionResult result;

    public ConnectionResultNotifier(ApiRegistry.ClientRecord clientRecord, ConnectionResult connectionResult) {
        this.holder = clientRecord;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        String str = "GoogleApiManager";
        if (this.result.isSuccess()) {
            this.holder.connected = true;
            if (this.holder.client.requiresSignIn()) {
                // A client that needs sign-in fetches the service only once an account is set;
                // without one, nothing happens here.
                if (this.holder.connected && this.holder.account != null) {
                    ((BaseGmsClient) this.holder.client).getRemoteService(this.holder.account, this.holder.scopes);
                }
                return;
            }
            try {
                ((BaseGmsClient) this.holder.client).getRemoteService(null, Collections.emptySet());
            } catch (SecurityException e) {
                Log.e(str, "Failed to get service from broker. ", e);
                // A SecurityException from the broker becomes a failure result with code 10, sent
                // to the same registry entry as a plain failure.
                ApiRegistry.getEntries(this.holder.registry).get(this.holder.key).onConnectionFailed(new ConnectionResult(10, null, null));
            }
        } else {
            ApiRegistry.getEntries(this.holder.registry).get(this.holder.key).onConnectionFailed(this.result);
        }
    }
}
