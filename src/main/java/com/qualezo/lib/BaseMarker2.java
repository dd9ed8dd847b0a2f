/*
 * An empty public class with no fields, methods or declared constructor.
 */
package com.qualezo.lib;

public class BaseMarker2 {
}
