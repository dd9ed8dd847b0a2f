package com.qualezo.lib;

/**
 * Empty interface with no methods, so implementing it adds no obligations.
 */
public interface ListenerMarker {
}
