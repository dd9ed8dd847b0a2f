/*
 * Marker interface that adds nothing beyond SessionHolder.
 */
package com.qualezo.lib;

public interface ExtendedComponent extends SessionHolder {}
