/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.qualezo.lib;

public interface Marker18 {
}
