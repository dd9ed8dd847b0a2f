package com.qualezo.lib;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zab;

/**
 * The type is passed unchanged to the served API call base (zab); subclasses decide support per
 * API entry.
 */
public abstract class FeatureSupportChecker extends zab
{
    public FeatureSupportChecker(int type) {
        super(type);
    }

    public abstract boolean isFeatureSupported( GoogleApiManager.zaa<?> api );

    public abstract Feature[] getRequiredFeatures( GoogleApiManager.zaa<?> api );
}
