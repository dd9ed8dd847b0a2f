/*
 * Marker interface that adds no members of its own to Extended.
 */
package com.qualezo.lib;

public interface CallbackMarker extends Extended {
}
