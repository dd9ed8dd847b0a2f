/*
 * Interface with no members that serves only as a type; ListFieldSchema's constructor takes one.
 */
package com.qualezo.lib;

public interface EmptyMarker {

}
