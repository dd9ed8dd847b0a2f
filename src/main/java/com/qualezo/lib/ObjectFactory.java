package com.qualezo.lib;

/**
 * Each call returns a new ProvidedComponent and ignores the container argument.
 */
public final class ObjectFactory implements InstanceFactory
{
    public static final InstanceFactory INSTANCE = new ObjectFactory();

    @Override
    public final Object create(DependencyContainer discoveryNode)
    {
        return new ProvidedComponent();
    }
}
