/*
 * An interface with no members, so implementing it requires no methods.
 */
package com.qualezo.lib;

public interface Callback2 {
}
