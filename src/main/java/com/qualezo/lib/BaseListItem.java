package com.qualezo.lib;

/**
 * Common root of the app's plain list item types. It holds no state: identity, equality and
 * hashing are those of {@link Object}.
 */
public class BaseListItem {
}
