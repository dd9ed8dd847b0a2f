/*
 * Merges and freezes list fields reached by raw offset inside message objects: clearField marks
 * the stored list immutable, and putField joins another message's list into this message's list at
 * the same offset.
 */
package com.qualezo.lib;

import java.util.List;

public final class FieldListMerger extends MemoryAccessor {
    public FieldListMerger(EmptyMarker messageInfo0) {
        super(null);
    }

    @Override
    public final void clearField(Object message, long offset) {
        ((MutableListBase) getList(message, offset)).isMutable = false;
    }

    public static <E> SliceableList<E> getList(Object message, long offset) {
        return (SliceableList) UnsafeAccess.getObject(message, offset);
    }

    @Override
    public final <E> void putField(Object message, Object other, long offset) {
        SliceableList<E> list = getList(message, offset);
        List<E> otherList = getList(other, offset);
        int size = list.size();
        int size2 = otherList.size();
        // When both lists have items, an immutable target is first replaced by a slice sized for
        // both, e.g. 3 + 2 = 5, so that addAll writes into a mutable list.
        if (size > 0 && size2 > 0) {
            if (!((MutableListBase) list).isMutable) {
                list = list.slice(size2 + size);
            }
            list.addAll(otherList);
        }
        // An empty target takes the other message's list object itself; a non-empty target keeps
        // its own list, merged or not.
        UnsafeAccess.putObject(message, offset, size > 0 ? list : otherList);
    }
}
