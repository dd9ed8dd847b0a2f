/*
 * Presents length elements of a parent immutable list by shifting each index by offset, so get(i)
 * checks i against length and then reads parent element i + offset.
 */
package com.qualezo.lib;

/** A view of {@code length} elements of an immutable list, from {@code offset} on. */
public final class SubList<E> extends ImmutableList2<E> {
    public final transient ImmutableList2<E> parent;
    public final transient int offset;
    public final transient int length;

    public SubList(ImmutableList2<E> parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public E get(int index) {
        Checks.checkElementIndex(index, length);
        return parent.get(index + offset);
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public ImmutableList2<E> subListRange(int fromIndex, int toIndex) {
        Checks.checkPositionIndexes(fromIndex, toIndex, length);
        // A nested range is taken from the parent rather than wrapping this view: with offset 2,
        // subListRange(1, 3) asks the parent for indexes 3 up to 5.
        return parent.subList(fromIndex + offset, toIndex + offset);
    }
}
