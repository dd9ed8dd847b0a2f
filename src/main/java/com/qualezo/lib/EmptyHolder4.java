package com.qualezo.lib;

/**
 * Final class with no fields or methods.
 */
public final class EmptyHolder4
{
}
