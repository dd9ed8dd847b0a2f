/*
 * Final class with no members, used only as a type or an instance.
 */
package com.qualezo.lib;

public final class EmptyToken {}
