package com.qualezo.lib;

/**
 * Declares no members, so implementing it adds no methods to a type.
 */
public interface Marker17 {
}
