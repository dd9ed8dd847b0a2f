package com.qualezo.lib;

import android.content.Context;

/**
 * Asks the billing service, in the background of the service connection, which products this user
 * owns. The callback gets the connected service; when the service cannot be reached it is not
 * called and the stored Pro state stays as it is.
 */
public class PurchaseChecker {
    public final Context context;

    public PurchaseChecker(Context context) {
        this.context = context;
    }

    /** Returns false when the billing service could not be bound. */
    public boolean run(IntentCallback callback) {
        return new BillingServiceBinder(context).bind(callback);
    }
}
