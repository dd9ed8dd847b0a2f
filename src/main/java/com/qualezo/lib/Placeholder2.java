/*
 * A class with no fields or methods beyond its default constructor.
 */
package com.qualezo.lib;

public class Placeholder2 {
}
