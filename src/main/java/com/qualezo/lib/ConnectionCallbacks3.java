/*
 * Feeds connection events into a GoogleApiClientImpl, doing every read and write of its fields
 * while holding client.lock. A successful connection is recorded as
 * ConnectionResult.RESULT_SUCCESS and a failure as the given result, and both then call
 * GoogleApiClientImpl.updateState so the client reacts to the new result.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks3 implements ConnectionCallbacks
{

    @Override
    public final void onConnected(Bundle bundle)
    {
        client.lock.lock();
        try
        {
            client.connectionResult = ConnectionResult.RESULT_SUCCESS;
            GoogleApiClientImpl.updateState(client);
        }
        finally
        {
            // Unlocking in finally releases the lock even if updateState throws, so later
            // callbacks cannot block on it forever.
            client.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult)
    {
        client.lock.lock();
        try
        {
            client.connectionResult = connectionResult;
            GoogleApiClientImpl.updateState(client);
        }
        finally
        {
            client.lock.unlock();
        }
    }

    /**
     * Suspensions alternate between two paths. The first call sets suspended and forwards to
     * client.callbacks. The next call clears the flag and passes the event to
     * GoogleApiClientImpl.dispatchSuspended.
     */
    @Override
    public final void onConnectionSuspended(int i, boolean flag)
    {
        client.lock.lock();
        try
        {
            if (client.suspended)
            {
                client.suspended = false;
                GoogleApiClientImpl.dispatchSuspended(client, i, flag);
                return;
            }
            client.suspended = true;
            // On this path the event reaches client.callbacks with only i; flag is not passed on.
            client.callbacks.onConnectionSuspended(i);
        }
        finally
        {
            client.lock.unlock();
        }
    }

    public final GoogleApiClientImpl client;

    public ConnectionCallbacks3(GoogleApiClientImpl apiClient, EmptyRunnable unused)
    {
        client = apiClient;
    }

}
