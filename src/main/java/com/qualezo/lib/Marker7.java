/*
 * Declares no members, so implementing it adds a type but no behavior.
 */
package com.qualezo.lib;

public interface Marker7
{
}
