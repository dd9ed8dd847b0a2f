package com.qualezo.lib;

import android.app.Activity;
import android.content.IntentSender;
import android.os.RemoteException;

/**
 * Starts the store's buy flow for the "license" product from the given activity; the result comes
 * back through BillingHelper2.onActivityResult, where the purchase is verified.
 */
public class UpgradePurchaseCallback implements IntentCallback {
    public final BillingHelper2 billing;
    public final Activity activity;
    /** The store's response code of the last attempt, 0 when the buy flow was shown. */
    public int responseCode = -1;

    public UpgradePurchaseCallback(BillingHelper2 billing, Activity activity) {
        this.billing = billing;
        this.activity = activity;
    }

    @Override
    public void dispatch(BillingService service) throws IntentSender.SendIntentException, RemoteException {
        responseCode = billing.billingClient.startPurchase2(service, activity);
        if (responseCode != 0) {
            Logger2.log("Txtr:bil", "%s: purchase not started, responseCode=%d", this, responseCode);
        }
    }
}
