package com.qualezo.lib;

import java.util.List;

public final class ListFieldSchema2 extends MemoryAccessor {
    public ListFieldSchema2(EmptyMarker factory) {
        super(null);
    }

    @Override
    public final void clearField(Object message, long offset) {
        ((MutableListBase) getFieldList(message, offset)).isMutable = false;
    }

    @Override
    public final <E> void putField(Object message, Object other, long offset) {
        SliceableList list = getFieldList(message, offset);
        List fieldList = getFieldList(other, offset);
        int size = list.size();
        int otherSize = fieldList.size();
        if (size > 0 && otherSize > 0) {
            // An immutable list is copied, with room for both lists, before the append.
            if (!((MutableListBase) list).isMutable) {
                list = list.slice(otherSize + size);
            }
            list.addAll(fieldList);
        }
        // If message's list is empty, other's list object itself is stored, so both objects share it.
        // If other's list is empty, message's list stays as it is.
        UnsafeAccess.putObject(message, offset, size > 0 ? list : fieldList);
    }

    public static <E> SliceableList<E> getFieldList(Object message, long offset) {
        return (SliceableList) UnsafeAccess.getObject(message, offset);
    }
}
