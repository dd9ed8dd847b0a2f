/*
 * Supplies a flag's value on demand by looking up the flag's name in the values held by the given
 * source. Each get call fetches the source's values again.
 */
package com.qualezo.lib;

public final class PreferenceValueProvider implements ValueSupplier {
    public final PhenotypeFlagBase source;
    public final FlagValueSource key;

    public PreferenceValueProvider(PhenotypeFlagBase phenotypeFlagBase, FlagValueSource flagValueSource) {
        this.source = phenotypeFlagBase;
        this.key = flagValueSource;
    }

    @Override
    public final Object get() {
        PhenotypeFlagBase phenotypeFlagBase = this.source;
        return this.key.getValues().get(phenotypeFlagBase.flagName);
    }
}
