/*
 * Marker interface that adds nothing beyond NestedScrollStopper.
 */
package com.qualezo.lib;

public interface Extended extends NestedScrollStopper
{
}
