package com.qualezo.lib;

/**
 * Deprecated; adds only ProviderRegistry access to Identifiable2.
 */
@Deprecated
public interface LegacyProvider extends Identifiable2
{
    ProviderRegistry getProvider();
}
