package com.qualezo.lib;

/**
 * Builds its Zd on first call, passing itself, and returns that one after.
 */
public class LazyProviderHolder implements Identifiable2
{
    public Zd provider = null;

    @Override
    public Vd getProvider()
    {
        if (this.provider == null)
        {
            this.provider = new Zd(this);
        }
        return this.provider;
    }
}
