/*
 * Empty public class that declares no fields, methods or constructors.
 */
package com.qualezo.lib;

public class EmptyMarkerU {
}
