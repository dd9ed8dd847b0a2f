/*
 * Abstract class with no members and no behavior of its own.
 */
package com.qualezo.lib;

public abstract class AbstractMarker {
}
