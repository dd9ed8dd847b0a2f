/*
 * Declares an empty interface that other types can implement as a marker.
 */
package com.qualezo.lib;

public interface Marker14 {
}
