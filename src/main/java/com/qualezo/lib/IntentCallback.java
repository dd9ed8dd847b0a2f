/*
 * One action run against a BillingService. It may throw intent-sending, remote or JSON errors.
 */
package com.qualezo.lib;

import android.content.IntentSender;
import android.os.RemoteException;

import org.json.JSONException;

public interface IntentCallback {
    void dispatch(BillingService service) throws IntentSender.SendIntentException, RemoteException, JSONException;
}
