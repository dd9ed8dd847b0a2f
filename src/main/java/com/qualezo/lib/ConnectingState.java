package com.qualezo.lib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.SignInClientImpl;
import com.google.android.gms.signin.internal.zaj;

import java.util.concurrent.locks.Lock;

/**
 * The step in which an API client's clients bind to their services (step 0). It waits for every
 * client's report and keeps the failure of the highest priority (lowest number); when all have
 * reported it either fails with that or finishes, moving on to step 1, connected.
 */
public final class ConnectingState {
    public final StateManager owner;
    public final Lock lock;
    public final ApiCallbacks.ConnectedListener connectedListener;
    public final ApiCallbacks.FailedListener failedListener;
    public int step;
    public int pendingClients;
    public ConnectionResult failure;
    public int failurePriority = Integer.MAX_VALUE;

    public ConnectingState(StateManager owner, Context context, GoogleApiAvailabilityLight availability,
                           ClientSettings clientConfig, int clients, ApiCallbacks.ConnectedListener connectedListener,
                           ApiCallbacks.FailedListener failedListener) {
        this.owner = owner;
        this.context = context;
        this.availability = availability;
        this.clientConfig = clientConfig;
        this.lock = owner.lock;
        this.pendingClients = clients;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    /** Whether the state is at the given step; a report for another step is logged and dropped. */
    public final boolean isAtStep(int expected) {
        if (step != expected) {
            Log.w("GACConnecting", "Unexpected callback in step " + step + ", expected " + expected);
            return false;
        }
        return true;
    }

    /** Keeps a client's failure if it is the first, or its API's priority outranks the one kept. */
    public final void handleFailure(ConnectionResult result, Api<?> api, boolean required) {
        int priority = api.clientBuilder.getPriority();
        if (failure == null || priority < failurePriority) {
            failure = result;
            failurePriority = priority;
        }
    }

    /** Counts one report; true once every client has reported and none failed. */
    public final boolean canFinish() {
        pendingClients--;
        if (pendingClients > 0) {
            return false;
        }
        if (failure != null) {
            onConnectionFailed(failure);
            return false;
        }
        return pendingClients == 0;
    }

    /** The sign-in service answered: a success finishes the step, a failure is reported. */
    public final void onSignInResponse(zaj response) {
        ConnectionResult result = response.getConnectionResult();
        if (result.isSuccess()) {
            finish();
        } else {
            onConnectionFailed(result);
        }
    }

    /** Every client is bound: the state moves to connected and says so. */
    public final void finish() {
        step = 1;
        connectedListener.onConnected((Bundle) null);
    }

    public final Context context;
    /** Tells whether Play services can serve a client. */
    public final GoogleApiAvailabilityLight availability;
    /** The scopes the clients ask for; null when the client was built without settings. */
    public final ClientSettings clientConfig;
    /** Whether the sign-in client connects along with the others; set when it is built. */
    public boolean useClientApi;
    /** The sign-in client, once built. */
    public SignInClientImpl api;
    /** The account accessor the sign-in answer gave; null while there is none. */
    public IAccountAccessor accountAccessor;

    /** A connection attempt failed as a whole: the step ends and the failure is reported. */
    public final void onConnectionFailed(ConnectionResult result) {
        step = -1;
        failedListener.onConnectionFailed(result);
    }
}
