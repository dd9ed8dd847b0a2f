/*
 * Declares an empty public class with no members.
 */
package com.qualezo.lib;

public class EmptyHelper {}
