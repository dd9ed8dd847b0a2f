/*
 * Immutable holder for an integer id set once in the constructor.
 */
package com.qualezo.lib;

public final class Slot {
    public final int id;

    public Slot(int id, SlotDescriptor descriptor) {
        this.id = id;
    }
}
