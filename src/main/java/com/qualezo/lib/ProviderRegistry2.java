package com.qualezo.lib;

/**
 * A numbered enum whose values ProviderLookup finds by number. DEFAULT, number 0, is the only
 * value the files name.
 */
public enum ProviderRegistry2 implements ValueProvider {
    DEFAULT(0);

    public final int value;

    ProviderRegistry2(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** The value of that number, or null when no value has it. */
    public ProviderRegistry2 get(int number) {
        for (ProviderRegistry2 v : values()) {
            if (v.value == number) {
                return v;
            }
        }
        return null;
    }
}
