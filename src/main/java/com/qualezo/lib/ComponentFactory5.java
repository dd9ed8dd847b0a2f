/*
 * Builds a SessionComponent from the ApiComponent and ConfigComponent that the given
 * DependencyContainer returns; INSTANCE is one shared factory with no state.
 */
package com.qualezo.lib;

public final class ComponentFactory5 implements InstanceFactory {
   public static final InstanceFactory INSTANCE = new ComponentFactory5();

   public final Object create(DependencyContainer componentLookup) {
         return new SessionComponent(componentLookup.get(ApiComponent.class), componentLookup.get(ConfigComponent.class));
      }


}
