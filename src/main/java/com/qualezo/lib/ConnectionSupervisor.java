/*
 * Hands out one shared supervisor for binding and unbinding services, each service keyed by an
 * action, a package and a user id. getInstance lazily creates the concrete implementation on the
 * application context, so later calls reuse it whatever context they pass. bind wraps its
 * arguments in a ServiceKey and defers to the abstract bindService, which subclasses implement
 * along with unbindService.
 */
package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Arrays;

public abstract class ConnectionSupervisor {
    public static final Object LOCK = new Object();
    public static ConnectionSupervisor instance;

    /**
     * Describes a service to bind or unbind.
     */
    protected static final class ServiceKey {
        /**
         * The only constructor shown leaves this null, so keys built there take the action branch
         * in createIntent and toString.
         */
        public final ComponentName componentName;
        public final String action;
        public final String packageName;
        public final int userId;

        public ServiceKey(String action, String packageName, int userId) {
            Logger2.checkNotNull(action);
            this.action = action;
            Logger2.checkNotNull(packageName);
            this.packageName = packageName;
            this.componentName = null;
            this.userId = userId;
        }

        public final Intent createIntent(Context context) {
            // With an action, the intent targets that action limited to the package; otherwise it
            // names the component directly.
            return this.action != null ? new Intent(this.action).setPackage(this.packageName) : new Intent().setComponent(this.componentName);
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ServiceKey)) {
                return false;
            }
            ServiceKey serviceKey = (ServiceKey) o;
            // Keys are equal only when action, package, component and user id all match, so the
            // same action for two users gives two keys.
            return Checks.equal(this.action, serviceKey.action) && Checks.equal(this.packageName, serviceKey.packageName) && Checks.equal(this.componentName, serviceKey.componentName) && this.userId == serviceKey.userId;
        }

        @Override
        public final int hashCode() {
            Object[] objArr = new Object[] {this.action, this.packageName, this.componentName, Integer.valueOf(this.userId)};
            return Arrays.hashCode(objArr);
        }

        @Override
        public final String toString() {
            return this.action == null ? this.componentName.flattenToString() : this.action;
        }
    }

    public static ConnectionSupervisor getInstance(Context context) {
        // Holding the lock across the null check and the creation means concurrent first calls
        // build a single instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ConnectionSupervisorImpl(context.getApplicationContext());
            }
        }
        return instance;
    }

    public final void bind(String action, String packageName, int userId, ServiceConnection serviceConnection, String logTag) {
        bindService(new ServiceKey(action, packageName, userId), serviceConnection, logTag);
    }

    public abstract boolean bindService(ServiceKey serviceKey, ServiceConnection serviceConnection, String str);

    public abstract void unbindService(ServiceKey serviceKey, ServiceConnection serviceConnection, String str);
}
