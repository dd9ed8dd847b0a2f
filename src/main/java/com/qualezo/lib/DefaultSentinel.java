/*
 * Sentinel implementation with no members, offered through one shared static instance.
 */
package com.qualezo.lib;

public final class DefaultSentinel implements Sentinel {
  public static final Sentinel instance = new DefaultSentinel();
}
