/*
 * Marker interface with no members; implementing it requires no methods.
 */
package com.qualezo.lib;

public interface Tagged2 {
}
