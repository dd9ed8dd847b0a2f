/*
 * Marker interface that extends SessionHolder without adding methods.
 */
package com.qualezo.lib;

public interface TypedComponent extends SessionHolder {
}
