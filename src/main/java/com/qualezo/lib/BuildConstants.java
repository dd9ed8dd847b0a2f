/*
 * Holds one build-wide constant, TIMESTAMP, as a boxed Long.
 */
package com.qualezo.lib;

public final class BuildConstants
{
    public static final Long TIMESTAMP = 1574727842516L;
}
