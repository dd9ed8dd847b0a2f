package com.qualezo.lib;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A client of Play services APIs, as the API calls and their pending results see it, together
 * with the two kinds of listener it reports its connection to.
 */
public abstract class ApiCallbacks extends GoogleApiClient {
    /** Hears that the connection came up or was suspended. */
    public interface ConnectedListener extends com.qualezo.lib.ConnectedListener {
    }

    /** Hears that a connection attempt failed, with the reason. */
    public interface FailedListener extends GoogleApiClient.OnConnectionFailedListener {
    }
}
