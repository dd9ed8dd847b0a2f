/*
 * Declares an empty class with no fields or methods.
 */
package com.qualezo.lib;

public class EmptyHolder5 {}
