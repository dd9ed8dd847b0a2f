/*
 * Feeds connection callbacks into a GoogleApiClientImpl by recording the connection hint or result
 * and then asking the client to update its state. Each callback holds the client's lock for its
 * whole body and releases it in finally, so these field writes and the calls after them happen
 * under the same lock.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ClientCallbacks implements ConnectionCallbacks {
    public final GoogleApiClientImpl client;

    public ClientCallbacks(GoogleApiClientImpl googleApiClientImpl, EmptyRunnable emptyRunnable) {
        this.client = googleApiClientImpl;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.client.lock.lock();
        try {
            // Hints from later connections are merged into the first bundle rather than replacing
            // it.
            if (this.client.connectionHint == null) {
                this.client.connectionHint = bundle;
            } else if (bundle != null) {
                this.client.connectionHint.putAll(bundle);
            }
            this.client.connectionResult = ConnectionResult.RESULT_SUCCESS;
            GoogleApiClientImpl.updateState(this.client);
        } finally {
            this.client.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.client.lock.lock();
        try {
            this.client.connectionResult = connectionResult;
            GoogleApiClientImpl.updateState(this.client);
        } finally {
            this.client.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int cause, boolean flag) {
        this.client.lock.lock();
        try {
            // Suspension goes to the client's callbacks only when no suspension is pending and a
            // retry is possible; a second suspension in a row, or no retry, clears the flag and
            // dispatches through the client instead.
            if (this.client.suspended || this.client.retryHelper == null || !this.client.retryHelper.canRetry()) {
                this.client.suspended = false;
                GoogleApiClientImpl.dispatchSuspended(this.client, cause, flag);
                return;
            }
            this.client.suspended = true;
            this.client.callbacks.onConnectionSuspended(cause);
        } finally {
            this.client.lock.unlock();
        }
    }
}
