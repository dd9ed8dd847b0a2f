/*
 * Creates a LifecycleRegistry owned by this holder on the first getProvider call, then returns
 * that same registry on every later call.
 */
package com.qualezo.lib;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public class LazyProviderHolder implements Identifiable2
{
    public LifecycleRegistry provider = null;

    @Override
    public Lifecycle getProvider()
    {
        if (this.provider == null)
        {
            this.provider = new LifecycleRegistry(this);
        }
        return this.provider;
    }
}
