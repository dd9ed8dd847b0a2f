package com.qualezo.lib;

/**
 * Composite interface extending {@link Marker}.
 */
public interface Duplicable extends Marker, Cloneable {
}
