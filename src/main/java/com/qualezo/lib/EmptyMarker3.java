/*
 * An empty class with no members beyond the implicit default constructor.
 */
package com.qualezo.lib;

public class EmptyMarker3 {}
