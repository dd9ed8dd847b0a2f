/*
 * Holds one volatile, eagerly built SharedInstance that any thread can read or replace.
 */
package com.qualezo.lib;

public final class SharedInstanceHolder {
    public static volatile SharedInstance instance = new SharedInstance(null);
}
