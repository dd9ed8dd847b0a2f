/*
 * Mutable name, value, label and version record, with one shared default.
 */
package com.qualezo.lib;

public class SimpleConfig {
  public int version = 0;

  public String value;

  public String name;

  public String label;

  public final static SimpleConfig DEFAULT = new SimpleConfig();
}
