package com.qualezo.lib;

/**
 * Implementing it adds no behaviour and no obligations to a type.
 */
public interface MarkerInterface3 {
  // This is a marker interface and has no methods.
}
