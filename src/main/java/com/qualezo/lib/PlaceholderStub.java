/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.qualezo.lib;

public class PlaceholderStub {
}
