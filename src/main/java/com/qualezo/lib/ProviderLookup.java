/*
 * Produces the ValueProvider for an index by looking it up in ProviderRegistry2.DEFAULT.
 */
package com.qualezo.lib;

public final class ProviderLookup implements IndexedFactory {
   @Override
   public final ValueProvider create(int index) {
      return ProviderRegistry2.DEFAULT.get(index);
   }
}
