package com.qualezo.lib;

public final class ProviderRegistry {

    public static final Provider[] DEFAULT_PROVIDERS = {
            new FirstProvider(Provider.fromString("")),
            new SecondProvider(Provider.fromString(""))
    };

}
