package com.google.android.gms.predictondevice.component;

import android.content.Context;

import com.qualezo.lib.Component;
import com.qualezo.lib.ComponentFactory;
import com.qualezo.lib.ComponentRegistrar;
import com.qualezo.lib.ContextProviderFactory;
import com.qualezo.lib.Dependency;
import com.qualezo.lib.ImmutableList2;
import com.qualezo.lib.ModelLoader;
import com.qualezo.lib.ModelRegistry;
import com.qualezo.lib.SharedComponents;
import com.qualezo.lib.SmartReplyGenerator;

import java.util.List;

/**
 * Registers three components: the smart reply generator, the shared component and the context
 * provider.
 */
public class SmartReplyComponentRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // All four dependencies are required, so the generator is built only once Context,
        // ModelLoader, ModelRegistry and the options are all registered.
        Component.Builder generatorBuilder = Component.builder(SmartReplyGenerator.class);
        generatorBuilder.add(Dependency.required(Context.class));
        generatorBuilder.add(Dependency.required(ModelLoader.class));
        generatorBuilder.add(Dependency.required(ModelRegistry.class));
        generatorBuilder.add(Dependency.required(SharedComponents.Options.class));
        generatorBuilder.factory(ComponentFactory.INSTANCE);
        Component generatorComponent = generatorBuilder.build();
        Component sharedComponent = SharedComponents.COMPONENT;
        Component.Builder contextBuilder = Component.builder(SharedComponents.ContextProvider.class);
        contextBuilder.add(Dependency.required(Context.class));
        contextBuilder.factory(ContextProviderFactory.INSTANCE);
        return ImmutableList2.of(generatorComponent, sharedComponent, contextBuilder.build());
    }
}
