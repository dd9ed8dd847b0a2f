package com.qualezo.lib;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Deprecated; adds only LifecycleRegistry access to Identifiable2.
 */
@Deprecated
public interface LegacyProvider extends Identifiable2
{
    LifecycleRegistry getProvider();
}
