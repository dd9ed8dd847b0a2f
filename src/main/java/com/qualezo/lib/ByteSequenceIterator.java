/*
 * Iterates over the bytes of an ImmutableBytes and returns each one boxed as a Byte. The size is
 * read once in the constructor, and removal is not supported.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ByteSequenceIterator implements Iterator {
    public final ImmutableBytes bytes;
    public int index;
    public final int size;

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public ByteSequenceIterator(ImmutableBytes bytes) {
        this.bytes = bytes;
        this.index = 0;
        this.size = this.bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }

    @Override
    public final Object next() {
        byte byteAt;
        try {
            // The index advances even when byteAt throws; the IndexOutOfBoundsException becomes a
            // NoSuchElementException, which is what callers of Iterator expect.
            byteAt = bytes.byteAt(index++);
        } catch (IndexOutOfBoundsException e) {
            throw new NoSuchElementException(e.getMessage());
        }
        return byteAt;
    }
}
