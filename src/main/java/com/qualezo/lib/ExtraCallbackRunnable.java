/*
 * Captures a callback name and its extras so that the proxy's callback can receive them later, on
 * whichever thread runs this object.
 */
package com.qualezo.lib;

import android.os.Bundle;

public class ExtraCallbackRunnable implements Runnable
{
    public final CallbackProxy owner;
    public final String name;
    public final Bundle extras;

    public ExtraCallbackRunnable(CallbackProxy owner, String name, Bundle extras)
    {
        this.owner = owner;
        this.name = name;
        this.extras = extras;
    }

    @Override
    public void run()
    {
        // Reads owner.callback when run rather than at construction, so whichever callback the
        // proxy holds at that moment receives the call.
        owner.callback.extraCallback(name, extras);
    }
}
