/*
 * Builds a ManagedService from the container's AppComponent plus every registered
 * ManagedService.Handler and Listener; FACTORY holds a shared instance.
 */
package com.qualezo.lib;

import java.util.Set;

public final class ManagedServiceFactory implements InstanceFactory {
    public static final InstanceFactory FACTORY = new ManagedServiceFactory();

    @Override
    public final Object create(DependencyContainer container) {
        Set handlers = container.getAll(ManagedService.Handler.class);
        Set listeners = container.getAll(ManagedService.Listener.class);
        return new ManagedService(container.get(AppComponent.class), handlers, listeners);
    }
}
