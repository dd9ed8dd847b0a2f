/*
 * Contract for a Google Play services client: connect and disconnect, connection callbacks, a
 * connected check, running an API call through execute, and reporting a connection failure for an
 * Api, flagged optional or not.
 */
package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.BaseImplementation;

public interface ConnectionClient {

    void disconnect();

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    void connect();

    boolean isConnected();

    <A extends Api.AnyClient, T extends BaseImplementation.ApiMethodImpl<? extends ApiResult, A>> T execute(T call);

    void reportConnectionFailure(ConnectionResult result, Api<?> api, boolean optional);
}
