// Stand-in for the MoPub SDK's MoPubIdentifier (the served MoPub SDK is not used). Without Play
// services' ad id in the SDK, it hands out an id generated once and kept in the SDK's preferences;
// such an id never asks for "do not track".
package com.mopub.common.privacy;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class MoPubIdentifier {
    private static final String PREF_ID = "com.mopub.settings.identifier.ifa";

    private final SharedPreferences preferences;

    public MoPubIdentifier(Context context) {
        preferences = context.getSharedPreferences("com.mopub.settings.identifier", Context.MODE_PRIVATE);
    }

    public synchronized AdvertisingId getAdvertisingInfo() {
        String id = preferences.getString(PREF_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_ID, id).apply();
        }
        return new AdvertisingId(id, false);
    }
}
