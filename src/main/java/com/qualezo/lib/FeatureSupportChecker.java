package com.qualezo.lib;

import com.google.android.gms.common.Feature;

/**
 * The type is passed unchanged to ApiCall; subclasses decide support per API entry.
 */
public abstract class FeatureSupportChecker extends ApiCall
{
    public FeatureSupportChecker(int type) {
        super(type);
    }

    public abstract boolean isFeatureSupported( ApiRegistry.RegistryEntry<?> api );

    public abstract Feature[] getRequiredFeatures( ApiRegistry.RegistryEntry<?> api );
}
