package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

public final class LocationServicesApi extends Api.ClientBuilder
{

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientConfig config, Object obj, ApiCallbacks.ConnectedListener connectedlistener, ApiCallbacks.FailedListener failedlistener)
    {
        // The obj argument is ignored. The client is tagged "locationServices".
        return new LocationClient(context, looper, connectedlistener, failedlistener, "locationServices", config);
    }
}
