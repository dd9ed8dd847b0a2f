/*
 * Abstract base type with no fields or methods, so it adds no behaviour.
 */
package com.qualezo.lib;

public abstract class EmptyBase {
}
