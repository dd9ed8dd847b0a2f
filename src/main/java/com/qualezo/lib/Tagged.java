/*
 * An empty interface that types can implement; it declares no methods.
 */
package com.qualezo.lib;

public interface Tagged
{
}
