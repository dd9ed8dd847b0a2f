package com.qualezo.lib;

/**
 * Observable boolean state kept together with the FragmentHost that owns it.
 */
public class OptionWrapper extends ObservableState {
   public final FragmentHost owner;

   public OptionWrapper(FragmentHost owner, boolean enabled) {
      super(enabled);
      this.owner = owner;
   }
}
