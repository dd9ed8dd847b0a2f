/*
 * Empty marker interface; it declares no methods and holds no state.
 */
package com.qualezo.lib;

public interface Marker19 {
}
