/*
 * Declares a BaseEvent subclass with no members of its own.
 */
package com.qualezo.lib;

public class PlaceholderSubclass extends BaseEvent {}
