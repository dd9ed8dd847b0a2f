package com.qualezo.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the app store's billing service for one piece of work: once connected, the callback runs
 * against the service and the connection is released again. When the service cannot be bound the
 * callback never runs, so nothing is bought or restored.
 */
public class BillingServiceBinder implements ServiceConnection {
    /** The store's billing service, as in BillingHelper2.billingIntent. */
    public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    public final Context context;
    public IntentCallback callback;
    public boolean bound;

    public BillingServiceBinder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns false when the billing service could not be bound. */
    public boolean bind(IntentCallback callback) {
        this.callback = callback;
        try {
            bound = context.bindService(new Intent(BILLING_ACTION).setPackage(STORE_PACKAGE), this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Logger2.log("Txtr:bil", "%s: bind refused: %s", this, e);
            bound = false;
        }
        if (!bound) {
            Logger2.log("Txtr:bil", "%s: billing service not available", this);
        }
        return bound;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingService service = BillingService.Stub.asInterface(binder);
        try {
            if (service != null && callback != null) {
                callback.dispatch(service);
            }
        } catch (Exception e) {
            Logger2.log("Txtr:bil", "%s: billing call failed: %s", this, e);
        } finally {
            unbind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger2.log("Txtr:bil", "%s: billing service disconnected", this);
    }

    public void unbind() {
        if (bound) {
            bound = false;
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                Logger2.log("Txtr:bil", "%s: was not bound", this);
            }
        }
    }
}
