/*
 * Declares an empty final class that has no members and cannot be subclassed.
 */
package com.qualezo.lib;

public final class EmptyMarker2 {}
