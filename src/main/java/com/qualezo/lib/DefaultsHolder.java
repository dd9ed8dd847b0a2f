/*
 * Holds a process-wide Defaults built with a null argument. Volatile makes a replacement visible
 * to every thread.
 */
package com.qualezo.lib;

public final class DefaultsHolder {
  public static volatile Defaults instance = new Defaults(null);
}
