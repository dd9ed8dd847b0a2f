/*
 * Empty public class; it declares no fields, methods or constructors.
 */
package com.qualezo.lib;

public class EmptyMarkerR {
}
