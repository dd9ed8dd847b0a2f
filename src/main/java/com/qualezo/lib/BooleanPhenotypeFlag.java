/*
 * Boolean flag that reads its value from SharedPreferences or parses it from a string, logging
 * under the PhenotypeFlag tag and returning null when the stored or given value is not a valid
 * boolean.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.util.Log;

public final class BooleanPhenotypeFlag extends PhenotypeFlagBase {
    @Override
    public final Object getFromPreferences(SharedPreferences sharedPreferences) {
        try {
            // A missing key yields false; a non-boolean stored under this name throws
            // ClassCastException.
            return Boolean.valueOf(sharedPreferences.getBoolean(this.name, false));
        } catch (ClassCastException e) {
            String str = "Invalid boolean value in SharedPreferences for ";
            String valueOf = String.valueOf(this.name);
            // The length check only chooses between concat and a copy of the prefix; the logged
            // text is the same either way.
            Log.e("PhenotypeFlag", valueOf.length() != 0 ? str.concat(valueOf) : new String(str), e);
            return null;
        }
    }

    public BooleanPhenotypeFlag(PhenotypeContext phenotypeContext, String name, Boolean defaultValue) {
        super(phenotypeContext, name, defaultValue, null);
    }

    @Override
    public final Object fromString(String value) {
        // The true pattern is tried first, so a string matching neither pattern falls through to
        // the error log and yields null.
        if (ContentFlags.TRUE_PATTERN.matcher(value).matches()) {
            return Boolean.valueOf(true);
        }
        if (ContentFlags.FALSE_PATTERN.matcher(value).matches()) {
            return Boolean.valueOf(false);
        }
        Log.e("PhenotypeFlag", new StringBuilder(StringBuilders.sizeOf(value, StringBuilders.sizeOf(this.name, 28))).append("Invalid boolean value for ").append(this.name).append(": ").append(value).toString());
        return null;
    }
}
