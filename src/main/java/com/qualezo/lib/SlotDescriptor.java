package com.qualezo.lib;

/**
 * Describes a slot: its name and how many values it takes.
 */
public final class SlotDescriptor {
    public final String name;
    public final int capacity;

    public SlotDescriptor(String name, int capacity) {
        this.name = name;
        this.capacity = capacity;
    }

    /** Makes a slot with the given id for this descriptor. */
    public final Slot newSlot(int id) {
        return new Slot(id, this);
    }
}
