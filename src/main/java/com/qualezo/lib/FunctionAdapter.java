package com.qualezo.lib;

/**
 * Ignores the value passed to then and always builds a continuation from the factory, flag and
 * config captured at construction.
 */
public final class FunctionAdapter implements ResultContinuation {
    public final AdUnitFactory factory;
    public final boolean flag;
    public final ConfigHolder config;

    public FunctionAdapter(AdUnitFactory factory, boolean flag, ConfigHolder config) {
        this.factory = factory;
        this.flag = flag;
        this.config = config;
    }

    @Override
    public AsyncResult then(Object obj) {
        return AdUnitFactory.createContinuation(this.factory, this.flag, this.config);
    }
}
