package com.qualezo.lib;

public final class ComponentFactory5 implements ComponentFactoryInterface {
   /**
    * Shared, stateless instance. Each create call builds a new SessionComponent.
    */
   public static final ComponentFactoryInterface INSTANCE = new ComponentFactory5();

   public final Object create(ComponentLookup componentLookup) {
         return new SessionComponent(componentLookup.getDependency(ApiComponent.class), componentLookup.getDependency(ConfigComponent.class));
      }


}
