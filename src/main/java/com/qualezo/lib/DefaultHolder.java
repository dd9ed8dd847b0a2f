package com.qualezo.lib;

public interface DefaultHolder {
    /**
     * Interface fields are implicitly public static final, so one instance is created when the
     * interface is initialised.
     */
    DefaultHolder DEFAULT = new DefaultHolderImpl();
}
