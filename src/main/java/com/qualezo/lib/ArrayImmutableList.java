package com.qualezo.lib;

/** An immutable list over the first {@code size} slots of an array that nobody else changes. */
public final class ArrayImmutableList<E> extends ImmutableList2<E> implements ImmutableSequence<E> {
    /** The shared empty list. */
    public static final ImmutableList2<Object> EMPTY = new ArrayImmutableList<>(new Object[0], 0);

    public final transient Object[] array;
    private final transient int size;

    public ArrayImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        Checks.checkElementIndex(index, size);
        return (E) array[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int copyIntoArray(Object[] target, int offset) {
        System.arraycopy(array, 0, target, offset, size);
        return offset + size;
    }
}
