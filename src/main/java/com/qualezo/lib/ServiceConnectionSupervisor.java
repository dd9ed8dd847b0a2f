package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.stats.ConnectionTracker;

import java.util.HashMap;

/**
 * Shares one binding per service among all the connections that ask for it. A service whose last
 * connection leaves is unbound after a short delay, so a quick re-bind reuses it; a bind that
 * gets no answer in time is reported as a disconnect.
 */
public class ServiceConnectionSupervisor extends ConnectionSupervisor implements Handler.Callback {
    private static final int MSG_UNBIND = 0;
    private static final int MSG_BIND_TIMEOUT = 1;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_IDLE = 2;
    private static final int STATE_PENDING = 3;

    private final HashMap<ServiceKey, ServiceConnectionTracker> trackers = new HashMap<>();
    private final Context context;
    private final Handler handler;
    private final ConnectionTracker connectionTracker = ConnectionTracker.getInstance();
    private final long unbindDelayMillis = 5000L;
    private final long bindTimeoutMillis = 300000L;

    public ServiceConnectionSupervisor(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper(), this);
    }

    public static ConnectionTracker getConnectionTracker(ServiceConnectionSupervisor supervisor) {
        return supervisor.connectionTracker;
    }

    public static Context getContext(ServiceConnectionSupervisor supervisor) {
        return supervisor.context;
    }

    public static Handler getHandler(ServiceConnectionSupervisor supervisor) {
        return supervisor.handler;
    }

    public static long getBindTimeout(ServiceConnectionSupervisor supervisor) {
        return supervisor.bindTimeoutMillis;
    }

    /** The lock that guards the trackers and their state. */
    public static Object getLock(ServiceConnectionSupervisor supervisor) {
        return supervisor.trackers;
    }

    /**
     * Adds a connection to the service's binding, binding it first if needed. A connection that
     * joins an established binding hears onServiceConnected at once.
     *
     * @return whether the service is bound
     */
    @Override
    public boolean bindService(ServiceKey key, ServiceConnection connection, String tag) {
        synchronized (trackers) {
            ServiceConnectionTracker tracker = trackers.get(key);
            if (tracker == null) {
                tracker = new ServiceConnectionTracker(this, key);
                tracker.addCallback(connection, tag);
                tracker.bind(tag);
                trackers.put(key, tracker);
            } else {
                handler.removeMessages(MSG_UNBIND, key);
                if (tracker.connections.contains(connection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + key);
                }
                tracker.addCallback(connection, tag);
                if (tracker.state == STATE_CONNECTED) {
                    connection.onServiceConnected(tracker.componentName, tracker.binder);
                } else if (tracker.state == STATE_IDLE) {
                    tracker.bind(tag);
                }
            }
            return tracker.bound;
        }
    }

    /** Removes a connection; the binding is dropped a little later if no connection remains. */
    @Override
    public void unbindService(ServiceKey key, ServiceConnection connection, String tag) {
        synchronized (trackers) {
            ServiceConnectionTracker tracker = trackers.get(key);
            if (tracker == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + key);
            }
            if (!tracker.connections.remove(connection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + key);
            }
            if (tracker.connections.isEmpty()) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_UNBIND, key), unbindDelayMillis);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ServiceKey key = (ServiceKey) msg.obj;
        switch (msg.what) {
            case MSG_UNBIND:
                synchronized (trackers) {
                    ServiceConnectionTracker tracker = trackers.get(key);
                    if (tracker != null && tracker.connections.isEmpty()) {
                        if (tracker.bound) {
                            handler.removeMessages(MSG_BIND_TIMEOUT, key);
                            connectionTracker.unbindService(context, tracker);
                            tracker.bound = false;
                            tracker.state = STATE_IDLE;
                        }
                        trackers.remove(key);
                    }
                }
                return true;
            case MSG_BIND_TIMEOUT:
                synchronized (trackers) {
                    ServiceConnectionTracker tracker = trackers.get(key);
                    if (tracker != null && tracker.state == STATE_PENDING) {
                        Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + key, new Exception());
                        ComponentName name = tracker.componentName;
                        if (name == null) {
                            name = key.componentName;
                        }
                        if (name == null) {
                            name = new ComponentName(key.packageName, "unknown");
                        }
                        tracker.onServiceDisconnected(name);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
