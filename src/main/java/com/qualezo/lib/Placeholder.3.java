/*
 * Empty class with no fields, constructors of its own or methods.
 */
package com.qualezo.lib;

public class Placeholder {
}
