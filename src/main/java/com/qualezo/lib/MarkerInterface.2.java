package com.qualezo.lib;

/**
 * Empty interface declaring no methods, so implementers owe nothing to it.
 */
public interface MarkerInterface
{
}
