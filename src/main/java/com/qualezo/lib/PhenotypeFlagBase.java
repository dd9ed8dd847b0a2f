package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * One configuration flag: a value stored locally under {@code name}, known to the flag service as
 * {@code flagName}, and a default used when neither gives a value.
 */
public abstract class PhenotypeFlagBase {
    public final PhenotypeContext phenotypeContext;
    /** The key in the shared preferences. */
    public final String name;
    /** The name known to the flag service. */
    public final String flagName;
    public final Object defaultValue;

    /**
     * @param source where served values come from, or null when only the local preferences count
     */
    public PhenotypeFlagBase(PhenotypeContext phenotypeContext, String name, Object defaultValue, ValueSupplier<?> source) {
        this.phenotypeContext = phenotypeContext;
        this.name = phenotypeContext.preferencePrefix + name;
        this.flagName = phenotypeContext.flagPrefix + name;
        this.defaultValue = defaultValue;
        this.source = source;
    }

    private final ValueSupplier<?> source;

    /** Reads the flag's value out of the preferences; null when the stored value has the wrong type. */
    public abstract Object getFromPreferences(SharedPreferences sharedPreferences);

    /** Parses a served text value; null when it can't be read. */
    public abstract Object fromString(String value);

    /** The served value if there is one, else the stored one, else the default. */
    public final Object get() {
        if (source != null) {
            Object served = source.get();
            if (served instanceof String) {
                Object parsed = fromString((String) served);
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        SharedPreferences preferences = phenotypeContext.getPreferences();
        if (preferences.contains(name)) {
            Object stored = getFromPreferences(preferences);
            if (stored != null) {
                return stored;
            }
        }
        return defaultValue;
    }
}
