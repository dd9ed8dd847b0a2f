/*
 * Client builder that creates a zzaz client, passing the context, looper, both connection
 * listeners, the tag "locationServices" and the client settings; the options object is not passed
 * on.
 */
package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.location.zzaz;

public final class LocationServicesApi extends Api.AbstractClientBuilder
{

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings config, Object obj, GoogleApiClient.ConnectionCallbacks connectedlistener, GoogleApiClient.OnConnectionFailedListener failedlistener)
    {
        return new zzaz(context, looper, connectedlistener, failedlistener, "locationServices", config);
    }
}
