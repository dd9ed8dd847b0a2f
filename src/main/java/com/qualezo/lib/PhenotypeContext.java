package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where a family of flags lives: the shared preferences file that holds local values, and the
 * prefixes put before each flag's name in that file and in the flag service.
 */
public class PhenotypeContext {
    public final Context context;
    public final String preferencesName;
    public final String preferencePrefix;
    public final String flagPrefix;

    public PhenotypeContext(Context context, String preferencesName, String preferencePrefix, String flagPrefix) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferencesName = preferencesName;
        this.preferencePrefix = preferencePrefix == null ? "" : preferencePrefix;
        this.flagPrefix = flagPrefix == null ? "" : flagPrefix;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }
}
