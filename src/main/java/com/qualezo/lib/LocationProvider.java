package com.qualezo.lib;

import android.content.Context;
import android.location.Location;

public class LocationProvider extends BaseConnection<Object>
{
    /**
     * The call is handed to apiManager. Callers read the location later from the returned result.
     */
    public AsyncResult<Location> requestLocation()
    {
        final LastLocationCall call;
        final ResultSource<Location> source;
        call = new LastLocationCall(this);
        source = new ResultSource<Location>();
        this.apiManager.execute(this, 0, call, source, exceptionMapper);
        return source.result;
    }

    public LocationProvider(final Context context)
    {
        super(context, LocationApis.API, null, new StatusMapper());
    }
}
