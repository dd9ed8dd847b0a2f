package com.qualezo.lib;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs an API client's connection steps on its looper. A task posted to the handler runs only
 * while the step it was made for is still the current one.
 */
public final class StateManager {
    public final Lock lock = new ReentrantLock();
    public final StateHandler handler;
    /** The current connection step. */
    public Object step;
    /** The client whose connection this manager runs. */
    public ConnectionHost apiClient;

    public StateManager(Looper looper) {
        this.handler = new StateHandler(this, looper);
    }

    /** Hears how the client's connection came out. */
    public ConnectionCallbacks callbacks;
    /** The failures of the API clients that could not connect, by the key of their API. */
    public final Map<Api.AnyClientKey<?>, ConnectionResult> failedConnections = new HashMap<>();
    /** Ends the connection (the result is not kept): tasks posted for the step it was at no longer run. */
    public final void finishConnection(ConnectionResult result) {
        lock.lock();
        try {
            step = null;
        } finally {
            lock.unlock();
        }
    }
}
