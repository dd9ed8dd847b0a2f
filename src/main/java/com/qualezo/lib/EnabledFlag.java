/*
 * A mutable on/off flag, false until set.
 */
package com.qualezo.lib;

public class EnabledFlag {
  public boolean enabled = false;
}
