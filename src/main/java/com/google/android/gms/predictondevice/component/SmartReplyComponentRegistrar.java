package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.qualezo.lib.ComponentDependency;
import com.qualezo.lib.ComponentFactory;
import com.qualezo.lib.ComponentListProvider;
import com.qualezo.lib.ComponentSpec;
import com.qualezo.lib.ContextProviderFactory;
import com.qualezo.lib.ImmutableList2;
import com.qualezo.lib.LanguageIdTracker;
import com.qualezo.lib.MlAppContext;
import com.qualezo.lib.MlNaturalLanguageLogger;
import com.qualezo.lib.ModelRegistry;
import com.qualezo.lib.ModelTaskQueue;
import com.qualezo.lib.SmartReplyClient;

import java.util.List;

/**
 * Registers three components: the smart reply generator, the shared component and the context
 * provider.
 */
public class SmartReplyComponentRegistrar implements ComponentListProvider {
    @Override
    public List<ComponentSpec<?>> getComponents() {
        // All four dependencies are required, so the generator is built only once Context,
        // ModelTaskQueue, ModelRegistry and the language id factory are all registered.
        ComponentSpec.Builder generatorBuilder = ComponentSpec.builder(SmartReplyClient.class);
        generatorBuilder.add(ComponentDependency.required(Context.class));
        generatorBuilder.add(ComponentDependency.required(ModelTaskQueue.class));
        generatorBuilder.add(ComponentDependency.required(ModelRegistry.class));
        generatorBuilder.add(ComponentDependency.required(LanguageIdTracker.Factory.class));
        generatorBuilder.factory(ComponentFactory.INSTANCE);
        ComponentSpec generatorComponent = generatorBuilder.build();
        ComponentSpec sharedComponent = MlNaturalLanguageLogger.COMPONENT;
        ComponentSpec.Builder contextBuilder = ComponentSpec.builder(MlAppContext.class);
        contextBuilder.add(ComponentDependency.required(Context.class));
        contextBuilder.factory(ContextProviderFactory.INSTANCE);
        return ImmutableList2.of(generatorComponent, sharedComponent, contextBuilder.build());
    }
}
