/*
 * Declares no members; it serves only as a type to implement.
 */
package com.qualezo.lib;

public interface Marker4 {
}
