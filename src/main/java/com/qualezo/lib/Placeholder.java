package com.qualezo.lib;

/**
 * A final class with no members, so it adds nothing beyond Object.
 */
public final class Placeholder {
}
