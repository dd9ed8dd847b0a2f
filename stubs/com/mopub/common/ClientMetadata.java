// Stand-in for the MoPub SDK's ClientMetadata (the served MoPub SDK is not used): the one
// per-process holder of the device's ad identifier.
package com.mopub.common;

import android.content.Context;
import com.mopub.common.privacy.MoPubIdentifier;

public class ClientMetadata {
    private static ClientMetadata instance;

    private final MoPubIdentifier moPubIdentifier;

    private ClientMetadata(Context context) {
        moPubIdentifier = new MoPubIdentifier(context.getApplicationContext());
    }

    public static synchronized ClientMetadata getInstance(Context context) {
        if (instance == null) {
            instance = new ClientMetadata(context);
        }
        return instance;
    }

    public MoPubIdentifier getMoPubIdentifier() {
        return moPubIdentifier;
    }
}
