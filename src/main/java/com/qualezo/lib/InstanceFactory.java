package com.qualezo.lib;

/**
 * Makes the instance of one registered component, taking what it depends on from the container.
 */
public interface InstanceFactory {
    Object create(DependencyContainer container);
}
