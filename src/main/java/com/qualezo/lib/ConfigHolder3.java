/*
 * Holds a Provider of SmartReplyClient instances, exposed as taskFactory for callers to draw new
 * clients from.
 */
package com.qualezo.lib;

public class ConfigHolder3 {
    public final Provider<SmartReplyClient> taskFactory;

    public ConfigHolder3(Provider<SmartReplyClient> provider,
                         Provider<LanguageIdTracker.Factory> languageIdFactoryProvider,
                         Provider<ModelRegistry> modelRegistryProvider) {
        this.taskFactory = provider;
    }
}
