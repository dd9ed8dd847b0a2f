/*
 * Callback with a single method that receives a ColorItem.
 */
package com.qualezo.lib;

public interface ResultCallback2 {
    void accept(ColorItem c);
}
