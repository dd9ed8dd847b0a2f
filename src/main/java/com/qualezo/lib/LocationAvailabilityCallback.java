/*
 * A ListenerHolder.Notifier built from a location client and a LocationAvailability value.
 */
package com.qualezo.lib;

import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.location.LocationAvailability;

public final class LocationAvailabilityCallback implements ListenerHolder.Notifier<Object> {
    public LocationAvailabilityCallback(zzaz client, LocationAvailability availability) {
    }
}
