/*
 * Declares an interface with no methods, so it adds only a type.
 */
package com.qualezo.lib;

public interface Marker {
}
