/*
 * Produces a ValueProvider-typed object for a given integer index.
 */
package com.qualezo.lib;

public interface IndexedFactory<T extends ValueProvider> {
    T create(int i);
}
