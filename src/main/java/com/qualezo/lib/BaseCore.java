package com.qualezo.lib;

/**
 * Common root of the app's final placeholder and default helper objects. It holds no state:
 * identity, equality and hashing are those of {@link Object}.
 */
public abstract class BaseCore {
}
