/*
 * Adds nothing to SessionHolder, so implementing it means implementing SessionHolder.
 */
package com.qualezo.lib;

public interface ExtendedSessionHolder extends SessionHolder {
}
