/*
 * A final class with no fields, methods or constructors declared.
 */
package com.qualezo.lib;

public final class EmptyHolder6 {
}
