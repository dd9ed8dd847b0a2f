/*
 * Empty marker interface with no members.
 */
package com.qualezo.lib;

public interface Marker10 {
}
