/*
 * Holds a fixed two-element array of providers, each wrapped in a LazyValue and built with
 * Provider.fromString.
 */
package com.qualezo.lib;

public final class ProviderRegistry {

    public static final Provider[] DEFAULT_PROVIDERS = {
            new LazyValue<>(Provider.fromString("")),
            new LazyValue<>(Provider.fromString(""))
    };

}
