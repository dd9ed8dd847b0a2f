/*
 * Shares one service binding among several ServiceConnection callbacks, moving through idle,
 * pending and connected states. bind asks the owner's connection tracker to bind and arms a
 * delayed timeout message on the owner's handler. The connect and disconnect callbacks cancel that
 * message, store the binder and component, and forward to every registered callback while holding
 * the owner's lock. addCallback only records a callback and does not replay an existing connection
 * to it.
 */
package com.qualezo.lib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks one service binding and passes its connection callbacks on to every registered connection.
 */
public final class ServiceConnectionTracker implements ServiceConnection {

    /**
     * Not bound.
     */
    private static final int STATE_IDLE = 2;
    /**
     * Binding has been requested.
     */
    private static final int STATE_PENDING_ESTABLISH = 3;
    /**
     * Connected to the service.
     */
    private static final int STATE_CONNECTED = 1;

    public final ServiceConnectionSupervisor owner;
    public final ConnectionSupervisor.ServiceKey connectionRequest;
    public final Set<ServiceConnection> connections;
    public int state;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public ServiceConnectionTracker(ServiceConnectionSupervisor owner, ConnectionSupervisor.ServiceKey connectionRequest) {
        this.owner = owner;
        this.connectionRequest = connectionRequest;
        this.connections = new HashSet<>();
        this.state = STATE_IDLE;
    }

    public final void bind(String s) {
        this.state = STATE_PENDING_ESTABLISH;

        this.bound = ServiceConnectionSupervisor.getConnectionTracker(this.owner).zza(
                ServiceConnectionSupervisor.getContext(this.owner), s,
                this.connectionRequest.createIntent(ServiceConnectionSupervisor.getContext(this.owner)), this,
                this.connectionRequest.userId);

        if (bound) {
            // Times out the binding unless a connection arrives first
            Message obtainMessage = ServiceConnectionSupervisor.getHandler(this.owner).obtainMessage(1, this.connectionRequest);
            ServiceConnectionSupervisor.getHandler(this.owner).sendMessageDelayed(obtainMessage, ServiceConnectionSupervisor.getBindTimeout(this.owner));
            return;
        }
        // When the bind is refused, the state goes back to idle and the connection is unbound
        // anyway; an IllegalArgumentException from that unbind is ignored.
        this.state = STATE_IDLE;
        try {
            ServiceConnectionSupervisor.getConnectionTracker(this.owner).unbindService(ServiceConnectionSupervisor.getContext(this.owner), this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (ServiceConnectionSupervisor.getLock(this.owner)) {
            ServiceConnectionSupervisor.getHandler(this.owner).removeMessages(1, this.connectionRequest);
            this.binder = iBinder;
            this.componentName = componentName;
            // Callbacks are told before the state becomes connected. All of this happens under the
            // owner's lock, so code holding that lock sees the binder, component and state change
            // together.
            for (ServiceConnection serviceConnection : this.connections) {
                serviceConnection.onServiceConnected(componentName, iBinder);
            }
            this.state = STATE_CONNECTED;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ServiceConnectionSupervisor.getLock(this.owner)) {
            ServiceConnectionSupervisor.getHandler(this.owner).removeMessages(1, this.connectionRequest);
            // The binder is cleared on disconnect, but the component name is kept.
            this.binder = null;
            this.componentName = componentName;
            for (ServiceConnection serviceConnection : this.connections) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = STATE_IDLE;
        }
    }

    public final void addCallback(ServiceConnection serviceConnection, String str) {
        ServiceConnectionSupervisor.getConnectionTracker(this.owner);
        ServiceConnectionSupervisor.getContext(this.owner);
        this.connectionRequest.createIntent(ServiceConnectionSupervisor.getContext(this.owner));
        // The set ignores a callback that is already registered, so it is never notified twice.
        this.connections.add(serviceConnection);
    }
}
