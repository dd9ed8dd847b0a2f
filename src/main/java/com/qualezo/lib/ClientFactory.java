package com.qualezo.lib;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends Api.ClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object optionsObject, ApiCallbacks.ConnectedListener connectedListener, ApiCallbacks.FailedListener failedListener)
    {
        // optionsObject is ignored; only the context, looper, settings and both listeners are
        // passed on.
        return new GmsClient(context, looper, clientSettings, connectedListener, failedListener);
    }
}
