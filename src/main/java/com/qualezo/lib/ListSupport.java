package com.qualezo.lib;

import java.util.List;

/**
 * Lists of repeated message fields: they can be changed while a message is built, then frozen.
 */
public final class ListSupport {
    private ListSupport() {
    }

    /** A list that can be frozen, and copied into a new changeable list. */
    public interface CopyableList<E> extends List<E> {
        /** Freezes the list: every later change throws UnsupportedOperationException. */
        void makeImmutable();

        boolean isModifiable();

        /** A changeable copy with room for at least {@code capacity} elements. */
        CopyableList<E> copyToBuilder(int capacity);
    }
}
