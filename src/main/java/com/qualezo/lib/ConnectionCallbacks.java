package com.qualezo.lib;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** Hears how a connection of an API client came out: connected, failed, or suspended. */
public interface ConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionFailed(ConnectionResult result);

    /** The flag tells whether the suspension came while work was waiting to connect. */
    void onConnectionSuspended(int cause, boolean flag);
}
