/*
 * A final class with no members; it cannot be subclassed.
 */
package com.qualezo.lib;

public final class Ids {
}
