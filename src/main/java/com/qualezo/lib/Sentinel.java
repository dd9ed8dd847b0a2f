/*
 * Marker interface with no members; NoneSentinel implements it.
 */
package com.qualezo.lib;

public interface Sentinel {
}
