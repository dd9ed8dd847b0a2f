/*
 * Empty interface with no members; implementing it adds only the type.
 */
package com.qualezo.lib;

public interface Marker11 {
}
