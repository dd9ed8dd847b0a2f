package com.qualezo.lib;

public final class DefaultInstanceFactory implements InstanceFactory {

  public static final InstanceFactory INSTANCE = new DefaultInstanceFactory();

  /**
   * Provides the container itself, for components that look up their dependencies lazily.
   */
  @Override
  public final Object create(DependencyContainer container) {
    return container;
  }
}
