/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.qualezo.lib;

public class Marker2 {
    public Marker2() {
    }
}
