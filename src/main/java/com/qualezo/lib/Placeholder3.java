/*
 * Declares an empty public class with no fields or methods.
 */
package com.qualezo.lib;

public class Placeholder3 {
}
