/*
 * Stateless creator with one shared instance. It builds a CompositeProvider from the lookup's
 * EmptyBase entries and the shared registry.
 */
package com.qualezo.lib;

public final class ComponentFactory3 implements ComponentCreator {
    public static final ComponentFactory3 INSTANCE = new ComponentFactory3();

    @Override
    public Object create(ComponentLookup container) {
        return new CompositeProvider(container.getAll(EmptyBase.class), SharedRegistry.getInstance());
    }
}
