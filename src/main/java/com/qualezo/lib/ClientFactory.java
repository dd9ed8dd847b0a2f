/*
 * Plugs into the Google Play services Api machinery as its client builder. buildClient hands the
 * context, looper, client settings and both connection listeners to the client it constructs.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.service.zai;

public final class ClientFactory extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object optionsObject, GoogleApiClient.ConnectionCallbacks connectedListener, GoogleApiClient.OnConnectionFailedListener failedListener)
    {
        // The options object is not forwarded; only the other five arguments reach the new client.
        return new zai(context, looper, clientSettings, connectedListener, failedListener);
    }
}
