package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;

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
}
