/*
 * Phenotype flag holding a string: parsing returns the text unchanged, and reading from
 * SharedPreferences yields the stored string or null.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.util.Log;

public final class StringFlag extends PhenotypeFlagBase
{

    @Override
    public final Object fromString(String s)
    {
        return s;
    }

    @Override
    public final Object getFromPreferences(SharedPreferences sharedpreferences)
    {
        String value = null;
        try
        {
            value = sharedpreferences.getString(name, null);
        }
        catch (ClassCastException e)
        {
            // A non-string value under name makes getString throw ClassCastException; it is logged
            // and null is returned.
            String flagName = String.valueOf(name);
            // An empty name logs the bare message prefix.
            Log.e("PhenotypeFlag",
                    flagName.length() != 0 ? "Invalid string value in SharedPreferences for ".concat(flagName)
                    : new String("Invalid string value in SharedPreferences for "), e);
        }
        return value;
    }

    public StringFlag(PhenotypeContext context, String name, String defaultValue)
    {
        super(context, name, defaultValue, null);
    }
}
