/*
 * A read-only list view over every second slot of a flat array, starting at offset.
 */
package com.qualezo.lib;

public final class FlatImmutableMap extends ImmutableList2<Object> {
    public final transient Object[] table;
    public final transient int offset;
    public final transient int length;

    @Override
    public final Object get(int index) {
        Checks.checkElementIndex(index, this.length);
        // The index is checked against length first; with offset 1, index 2 reads table[5].
        return this.table[(index * 2) + this.offset];
    }

    @Override
    public final int size() {
        return this.length;
    }

    public FlatImmutableMap(Object[] table, int offset, int length) {
        this.table = table;
        this.offset = offset;
        this.length = length;
    }
}
