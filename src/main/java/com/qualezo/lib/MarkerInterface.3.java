/*
 * Declares no members, so implementing it adds no methods.
 */
package com.qualezo.lib;

public interface MarkerInterface {
}
