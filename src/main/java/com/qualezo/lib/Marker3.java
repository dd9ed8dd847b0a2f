/*
 * Declares an empty interface with no methods for classes to implement.
 */
package com.qualezo.lib;

public interface Marker3
{
}
