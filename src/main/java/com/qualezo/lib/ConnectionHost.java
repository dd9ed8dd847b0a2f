package com.qualezo.lib;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Owns an API client's connection: while it waits to resume (after Play services were updated or
 * the connection was suspended) it connects again when told to.
 */
public class ConnectionHost {
    public final Lock lock = new ReentrantLock();
    public final ConnectionClient connection;
    /** The thread the client's callbacks run on. */
    public final Looper looper;
    public boolean resuming;

    public ConnectionHost(ConnectionClient connection, Looper looper) {
        this.connection = connection;
        this.looper = looper;
    }

    /** Connects again if the host is waiting to resume. */
    public static void resume(ConnectionHost host) {
        host.lock.lock();
        try {
            if (host.resuming) {
                host.resuming = false;
                host.connection.connect();
            }
        } finally {
            host.lock.unlock();
        }
    }

    /** Drops the current connection, if the host is waiting to resume, and connects anew. */
    public static void reconnect(ConnectionHost host) {
        host.lock.lock();
        try {
            if (host.resuming) {
                host.resuming = false;
                host.connection.disconnect();
                host.connection.connect();
            }
        } finally {
            host.lock.unlock();
        }
    }

    /** Run when Play services have been updated: the host resumes. */
    public static void run(ConnectionHost host) {
        resume(host);
    }

    /** Work waiting on this client's connection. */
    public final Set<ConnectionWatcher> watchers = new HashSet<>();
    /** Holds the client's calls until their results are released. */
    public final RequestTracker requestTracker = new RequestTracker();
    /** This client's API clients, by the key of their API. */
    public final Map<Api.AnyClientKey<?>, Api.Client> clients = new HashMap<>();
    /** The scopes the API clients ask their services for, as the connecting step or the connection manager publishes them. */
    public Set<Scope> requiredScopes = new HashSet<>();

    /** Whether any work still waits on the connection. */
    public final boolean hasPendingWork() {
        lock.lock();
        try {
            return !watchers.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    /** Told that the connection is up: the host no longer waits to resume. */
    public final void onConnected(Bundle connectionHint) {
        lock.lock();
        try {
            resuming = false;
        } finally {
            lock.unlock();
        }
    }
}
