/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.qualezo.lib;

public class EmptyMarkerL {
}
