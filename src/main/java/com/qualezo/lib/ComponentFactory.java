package com.qualezo.lib;

import android.content.Context;

public final class ComponentFactory implements ComponentCreator {
    public static final ComponentCreator INSTANCE = new ComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        Configuration c = componentContainer.get(Configuration.class);
        // Builds the connection manager from container parts. Its pool is limited to size 3.
        return new ConnectionManager(componentContainer.get(Context.class), componentContainer.get(Clock.class), EventDispatcher.create(c), MetricsFactory.create(c), componentContainer.get(PoolProvider.Pool.class).withPoolSize(3));
    }
}
