/*
 * Marker implementation with no members, offered through one shared static instance.
 */
package com.qualezo.lib;

public final class DefaultMarker implements Marker {
  public static final Marker instance = new DefaultMarker();
}
