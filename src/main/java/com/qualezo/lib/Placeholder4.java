/*
 * Empty class with no fields or methods; it carries only its type.
 */
package com.qualezo.lib;

public class Placeholder4 {
}
