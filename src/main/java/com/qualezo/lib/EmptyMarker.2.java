/*
 * Final class that declares no members and cannot be subclassed.
 */
package com.qualezo.lib;

public final class EmptyMarker {}
