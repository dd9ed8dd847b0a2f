package com.qualezo.lib;

import android.os.DeadObjectException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

/**
 * An API call run on a registry entry's client: it runs, takes its failures, registers its task,
 * and says whether the entry's client supports it. The type is kept unchanged for the caller.
 */
public abstract class FeatureSupportChecker
{
    public final int type;

    public FeatureSupportChecker(int type) {
        this.type = type;
    }

    public abstract void execute( ApiRegistry.RegistryEntry api ) throws DeadObjectException;

    public abstract void onFailure( Status status );

    public abstract void onFailure( RuntimeException exception );

    public abstract void register( TaskRegistry registry, boolean failOnConnectionLoss );

    public abstract boolean isFeatureSupported( ApiRegistry.RegistryEntry api );

    public abstract Feature[] getRequiredFeatures( ApiRegistry.RegistryEntry api );
}
