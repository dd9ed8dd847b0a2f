package com.qualezo.lib;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Hears that a connection to Play services came up ({@code onConnected}) or was lost for a while
 * ({@code onConnectionSuspended}).
 */
public interface ConnectedListener extends GoogleApiClient.ConnectionCallbacks {
}
