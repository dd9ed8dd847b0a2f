/*
 * Subclass of Item that declares no members of its own.
 */
package com.qualezo.lib;

public class PassthroughCursor extends Item {
}
