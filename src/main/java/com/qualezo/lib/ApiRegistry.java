package com.qualezo.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Play services API connections, one entry per API key, worked on the registry's
 * handler thread.
 */
public final class ApiRegistry {
    public final Handler handler;
    public final Map<Object, RegistryEntry> entries = new ConcurrentHashMap<>();

    public ApiRegistry(Looper looper) {
        this.handler = new Handler(looper);
    }

    public static Handler getHandler(ApiRegistry registry) {
        return registry.handler;
    }

    public static Map<Object, RegistryEntry> getEntries(ApiRegistry registry) {
        return registry.entries;
    }

    /** One API's connection: its calls wait here until the client is connected. */
    public static final class RegistryEntry {
        public final Api.Client client;
        public final Queue<Runnable> pending = new LinkedList<>();
        public ConnectionResult failure;

        public RegistryEntry(Api.Client client) {
            this.client = client;
        }

        /** Runs the waiting calls while the client stays connected. */
        public final void runPending() {
            while (client.isConnected() && !pending.isEmpty()) {
                pending.remove().run();
            }
        }

        /** Keeps the failure, drops the waiting calls and closes the client. */
        public final void onConnectionFailed(ConnectionResult result) {
            failure = result;
            pending.clear();
            client.disconnect();
        }

        /** Signs the client in, for an API that needs sign-in; null otherwise. */
        public ClientInstance signInCoordinator;
    }

    /** A client's connection to the service and the account and scopes it asks the service for. */
    public static final class ClientRecord {
        public final ApiRegistry registry;
        public final Object key;
        public final Api.Client client;
        public IAccountAccessor account;
        public Set<Scope> scopes;
        public boolean connected;

        public ClientRecord(ApiRegistry registry, Object key, Api.Client client) {
            this.registry = registry;
            this.key = key;
            this.client = client;
        }
    }

    /** The application context, set on the registry that getInstance makes. */
    public Context context;
    private static ApiRegistry instance;

    /** The app's registry, made on first use with a handler thread of its own. */
    public static synchronized ApiRegistry getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("GoogleApiHandler", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            instance = new ApiRegistry(thread.getLooper());
            instance.context = AppContext.getContext();
        }
        return instance;
    }

    /**
     * Asks, on the handler, whether each connection's client is available: a connected client
     * answers at once, a recorded failure or a missing entry (code 13) answers with that failure,
     * and a client still connecting answers once its waiting calls run (a connection failure, which
     * drops those calls, leaves the task open). When all have answered the task gets each key's
     * endpoint package, or fails with an ApiAvailabilityException holding every key's result if any
     * failed.
     */
    public final PendingTask<Map<ServiceApiKey<?>, String>> checkAvailability(
            Collection<? extends BaseConnection<?>> connections) {
        PendingTaskImpl<Map<ServiceApiKey<?>, String>> task = new PendingTaskImpl<>();
        ArrayMap2<ServiceApiKey<?>, ConnectionResult> results = new ArrayMap2<>();
        Map<ServiceApiKey<?>, String> packages = new ArrayMap2<>();
        int expected = connections.size();
        if (expected == 0) {
            task.setResult(packages);
            return task;
        }
        handler.post(() -> {
            for (BaseConnection<?> connection : connections) {
                ServiceApiKey<?> key = connection.apiKey;
                RegistryEntry entry = entries.get(key);
                if (entry == null) {
                    reportAvailability(task, expected, results, packages, key, new ConnectionResult(13), null);
                } else if (entry.client.isConnected()) {
                    reportAvailability(task, expected, results, packages, key, ConnectionResult.RESULT_SUCCESS,
                            entry.client.getEndpointPackageName());
                } else if (entry.failure != null) {
                    reportAvailability(task, expected, results, packages, key, entry.failure, null);
                } else {
                    entry.pending.add(() -> reportAvailability(task, expected, results, packages, key,
                            ConnectionResult.RESULT_SUCCESS, entry.client.getEndpointPackageName()));
                }
            }
        });
        return task;
    }

    private static void reportAvailability(PendingTaskImpl<Map<ServiceApiKey<?>, String>> task, int expected,
                                           ArrayMap2<ServiceApiKey<?>, ConnectionResult> results,
                                           Map<ServiceApiKey<?>, String> packages, ServiceApiKey<?> key,
                                           ConnectionResult result, String endpointPackage) {
        results.put(key, result);
        if (endpointPackage != null) {
            packages.put(key, endpointPackage);
        }
        if (results.size() < expected) {
            return;
        }
        for (ConnectionResult each : results.values()) {
            if (!each.isSuccess()) {
                task.setException(new ApiAvailabilityException(results));
                return;
            }
        }
        task.setResult(packages);
    }
}
