/*
 * Describes an item by its id, name and enabled state.
 */
package com.qualezo.lib;

public interface Identifiable3
{
    String getId();
    String getName();
    boolean isEnabled();
}
