/*
 * Holds one shared Helper instance, created when the class loads.
 */
package com.qualezo.lib;

public final class Instances implements Helper {
  public static final Helper INSTANCE;
  
  static {
    INSTANCE = new Instances();
  }
}
