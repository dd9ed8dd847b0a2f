/*
 * Factory that builds a ConfigHolder3 from the container's providers for SmartReplyClient,
 * LanguageIdTracker.Factory and ModelRegistry; INSTANCE is a shared instance of it.
 */
package com.qualezo.lib;

public final class ComponentFactory2 implements InstanceFactory {
    public static final InstanceFactory INSTANCE = new ComponentFactory2();

    @Override // com.qualezo.lib.InstanceFactory
    public final Object create(DependencyContainer container) {
        return new ConfigHolder3(container.getProvider(SmartReplyClient.class), container.getProvider(LanguageIdTracker.Factory.class), container.getProvider(ModelRegistry.class));
    }
}
