package com.qualezo.lib;

/**
 * Subclass of BaseCache with no members, inheriting all of its behavior.
 */
public class PlaceholderBase extends BaseCache {
}
