// Stand-in for the MoPub SDK's PersonalInfoData (the served MoPub SDK is not used): the consent
// state kept in the SDK's preferences.
package com.mopub.common.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class PersonalInfoData {
    private static final String PREF_UDID = "info/udid";
    private static final String PREF_GDPR_APPLIES = "info/gdpr_applies";

    private final SharedPreferences preferences;

    public PersonalInfoData(Context context) {
        preferences = context.getSharedPreferences("com.mopub.privacy", Context.MODE_PRIVATE);
    }

    /** The id the last consent sync was made for, or null before the first sync. */
    public String k() {
        return preferences.getString(PREF_UDID, null);
    }

    public void setUdid(String udid) {
        preferences.edit().putString(PREF_UDID, udid).apply();
    }

    /** Whether GDPR applies to this user; null while no sync has told. */
    public Boolean getGdprApplies() {
        return preferences.contains(PREF_GDPR_APPLIES) ? preferences.getBoolean(PREF_GDPR_APPLIES, false) : null;
    }
}
