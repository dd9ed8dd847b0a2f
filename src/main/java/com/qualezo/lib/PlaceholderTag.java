/*
 * Empty class with no fields or methods; it carries meaning only through its type.
 */
package com.qualezo.lib;

public class PlaceholderTag {
}
