/*
 * Connection listener that is also told of API connection failures and whether the API was
 * required.
 */
package com.qualezo.lib;

import com.google.android.gms.common.ConnectionResult;

public interface ServiceBindingCallback extends ConnectedListener {

    void onApiConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean required);
}
