/*
 * Declares an empty final class with no fields or methods.
 */
package com.qualezo.lib;

public final class Placeholder5 {}
