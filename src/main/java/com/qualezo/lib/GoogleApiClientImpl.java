package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.locks.Lock;

/**
 * An API client's connection as its connection managers report it (through ClientCallbacks and
 * ConnectionCallbacks3): each result that comes in is passed on to the owner, and a suspension is
 * first only announced while a retry is left.
 */
public final class GoogleApiClientImpl {
    public final Lock lock;
    /** Hears the outcome of the connection. */
    public final ConnectionCallbacks owner;
    /** Hears a suspension that may still be retried. */
    public final GoogleApiClient.ConnectionCallbacks callbacks;
    public final RetryCounter retryHelper;
    public Bundle connectionHint;
    public ConnectionResult connectionResult;
    public boolean suspended;

    public GoogleApiClientImpl(Lock lock, ConnectionCallbacks owner, GoogleApiClient.ConnectionCallbacks callbacks,
                               RetryCounter retryHelper) {
        this.lock = lock;
        this.owner = owner;
        this.callbacks = callbacks;
        this.retryHelper = retryHelper;
    }

    /** Passes the result that came in (with the connection hint, on success) to the owner. */
    public static void updateState(GoogleApiClientImpl client) {
        ConnectionResult result = client.connectionResult;
        if (result == null) {
            return;
        }
        client.connectionResult = null;
        if (result.isSuccess()) {
            Bundle hint = client.connectionHint;
            client.connectionHint = null;
            client.owner.onConnected(hint);
        } else {
            client.owner.onConnectionFailed(result);
        }
    }

    public static void dispatchSuspended(GoogleApiClientImpl client, int cause, boolean flag) {
        if (client.retryHelper.canRetry()) {
            client.callbacks.onConnectionSuspended(cause);
            return;
        }
        client.owner.onConnectionSuspended(cause, flag);
    }

    /** How many suspensions may still be retried; each canRetry() that answers yes uses one. */
    public static final class RetryCounter {
        public int left;

        public RetryCounter(int left) {
            this.left = left;
        }

        public final boolean canRetry() {
            if (left <= 0) {
                return false;
            }
            left--;
            return true;
        }
    }
}
