/*
 * Wraps one AdUnitFactory.dispatch call for the stored owner and request as a Callable. call
 * always returns null and lets an IOException propagate to its caller.
 */
package com.qualezo.lib;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DispatchCallable implements Callable
{
    public final AdUnitFactory owner;
    public final ConfigHolder request;

    public DispatchCallable(AdUnitFactory owner, ConfigHolder request)
    {
        this.owner = owner;
        this.request = request;
    }
    
    @Override
    public Object call() throws IOException {
        AdUnitFactory.dispatch(this.owner, this.request);
        return null;
    }
}
