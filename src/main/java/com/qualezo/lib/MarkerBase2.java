/*
 * Empty class with only a public no-argument constructor.
 */
package com.qualezo.lib;

public class MarkerBase2 {

  public MarkerBase2() {
  }

}
