package com.qualezo.lib;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

public class LocationProvider extends GoogleApi<Api.ApiOptions.NoOptions>
{
    /**
     * The call is handed to the API manager by doRead. Callers read the location later from the
     * returned task.
     */
    public Task<Location> requestLocation()
    {
        return doRead(new LastLocationCall());
    }

    public LocationProvider(final Context context)
    {
        super(context, LocationServices.API, null, new ApiExceptionMapper());
    }
}
