/*
 * Subclass of Base that adds no members or behavior of its own.
 */
package com.qualezo.lib;

public class ExtendedBase extends Base {}
