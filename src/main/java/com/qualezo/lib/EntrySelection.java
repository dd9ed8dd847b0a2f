/*
 * Pairs an array of IntValue entries with a ScalableGroup built from the matching Scalable items,
 * plus an opaque tag; equalsAt compares one slot of both arrays against another selection.
 */
package com.qualezo.lib;

public final class EntrySelection {
    public final IntValue[] entries;
    public final int size;
    public final ScalableGroup index;
    public final Object tag;

    public EntrySelection(IntValue[] entries, Scalable[] scalables, Object tag) {
        this.entries = entries;
        this.index = new ScalableGroup(scalables);
        this.tag = tag;
        this.size = entries.length;
    }

    public boolean hasItem(int i) {
        return entries[i] != null;
    }

    public boolean equalsAt(EntrySelection other, int i) {
        if (other == null) {
            return false;
        }
        // Index i must be valid in both selections' arrays; a null other gives false.
        return SdkVersion.areEqual(entries[i], other.entries[i]) &&
                SdkVersion.areEqual(index.items[i], other.index.items[i]);
    }
}
