package com.qualezo.lib;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Reads the last known location from the connected location client of a {@link LocationProvider}. */
public final class LastLocationCall extends com.google.android.gms.common.api.internal.TaskApiCall<zzaz, Location> {
    @Override
    protected void doExecute(zzaz client, TaskCompletionSource<Location> source) throws RemoteException {
        source.setResult(client.getLastLocation());
    }
}
