/*
 * Declares an empty final class whose only role is implementing MarkerInterface.
 */
package com.qualezo.lib;

public final class FixedCodec implements MarkerInterface {}
