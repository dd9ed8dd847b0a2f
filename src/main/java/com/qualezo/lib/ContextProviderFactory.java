package com.qualezo.lib;

import android.content.Context;

/** Makes the registry's {@link MlAppContext} from the registered Context. */
public final class ContextProviderFactory implements InstanceFactory {
    public static final InstanceFactory INSTANCE = new ContextProviderFactory();

    @Override
    public final Object create(DependencyContainer container) {
        return new MlAppContext(container.get(Context.class));
    }
}
