package com.qualezo.lib;

/**
 * Marker interface.
 */
public interface Marker6
{
}
