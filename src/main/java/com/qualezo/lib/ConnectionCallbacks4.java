/*
 * Runs under the manager's lock, fills connectionResults and failureResult from the check's
 * outcome, and wakes every thread waiting on signalCondition whatever the outcome.
 */
package com.qualezo.lib;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes the outcome of a {@link ConnectionManager}'s availability check: it records each API's
 * result, then either publishes the scopes and runs the queued calls or keeps the best failure
 * and ends the connection round. Outcomes that arrive when no round is running are dropped.
 */
public final class ConnectionCallbacks4 implements CompletionCallback<Map<ServiceApiKey<?>, String>> {
    public final ConnectionManager manager;

    public ConnectionCallbacks4(ConnectionManager manager, EmptyRunnable unused) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(PendingTask<Map<ServiceApiKey<?>, String>> task) {
        ConnectionManager manager = this.manager;
        manager.lock.lock();
        try {
            if (!manager.connecting) {
                return;
            }
            // On success every connection's API is recorded as RESULT_SUCCESS, and failureResult
            // keeps whatever value it already had.
            if (task.isSuccessful()) {
                manager.connectionResults = new HashMap<>();
                for (ApiConnection<?> connection : manager.connections.values()) {
                    manager.connectionResults.put(connection.apiKey, ConnectionResult.RESULT_SUCCESS);
                }
            } else if (task.getException() instanceof ApiAvailabilityException) {
                ApiAvailabilityException exception = (ApiAvailabilityException) task.getException();
                if (manager.autoManage) {
                    // A failure the user could resolve is recorded as code 16 instead.
                    manager.connectionResults = new HashMap<>();
                    for (ApiConnection<?> connection : manager.connections.values()) {
                        ConnectionResult result = exception.getConnectionResult(connection);
                        manager.connectionResults.put(connection.apiKey,
                                manager.isResolvable(connection, result) ? new ConnectionResult(16) : result);
                    }
                } else {
                    // Without auto-manage, the exception's availability map is copied as it
                    // stands.
                    manager.connectionResults = new HashMap<>(exception.availabilityMap);
                }
                manager.failureResult = ConnectionManager.findBestFailure(manager);
            } else {
                // Any other exception leaves connectionResults empty and makes code 8 the overall
                // failure.
                Log.e("ConnectionManager", "Unexpected availability exception", task.getException());
                manager.connectionResults = new HashMap<>();
                manager.failureResult = new ConnectionResult(8);
            }
            // Saved results overwrite fresh ones under the same key, so the best failure is
            // searched again over the merged map; a fresh success replaced by a saved failure
            // makes failureResult non-null.
            if (manager.savedResults != null) {
                manager.connectionResults.putAll(manager.savedResults);
                manager.failureResult = ConnectionManager.findBestFailure(manager);
            }
            // With no failure the round goes on: connecting stays true while the scopes are
            // published and the queued calls run.
            if (manager.failureResult == null) {
                ConnectionManager.updateRequiredScopes(manager);
                ConnectionManager.flushPendingCalls(manager);
            } else {
                manager.connecting = false;
            }
            // signalAll must be called with the lock held, so it comes before the unlock in the
            // finally block.
            manager.signalCondition.signalAll();
        } finally {
            manager.lock.unlock();
        }
    }
}
