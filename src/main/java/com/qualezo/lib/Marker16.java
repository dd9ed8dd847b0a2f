/*
 * An empty interface: it declares no methods and only tags types.
 */
package com.qualezo.lib;

public interface Marker16 {
}
