/*
 * ObservableState that starts with the given enabled value and keeps a reference to its fragment
 * host callback.
 */
package com.qualezo.lib;

import androidx.fragment.app.FragmentHostCallback;

public class OptionWrapper extends ObservableState {
   public final FragmentHostCallback<?> owner;

   public OptionWrapper(FragmentHostCallback<?> owner, boolean enabled) {
      super(enabled);
      this.owner = owner;
   }
}
