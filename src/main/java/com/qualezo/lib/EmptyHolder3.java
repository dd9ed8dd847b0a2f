package com.qualezo.lib;

/**
 * An empty holder class.
 */
public final class EmptyHolder3 {
}
