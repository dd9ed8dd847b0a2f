package com.qualezo.lib;

import java.util.List;

public final class ListFieldSchema2 extends MemoryAccessor {
    public ListFieldSchema2(EmptyMarker factory) {
        super(null);
    }

    @Override
    public final void clearField(Object obj, long j) {
        ((MutableListBase) getFieldList(obj, j)).isMutable = false;
    }

    @Override
    public final <E> void putField(Object obj, Object obj2, long j) {
        SliceableList list = getFieldList(obj, j);
        List fieldList = getFieldList(obj2, j);
        int size = list.size();
        int size2 = fieldList.size();
        if (size > 0 && size2 > 0) {
            // An immutable list is copied, with room for both lists, before the append.
            if (!((MutableListBase) list).isMutable) {
                list = list.slice(size2 + size);
            }
            list.addAll(fieldList);
        }
        // If obj's list is empty, obj2's list object itself is stored, so both objects share it.
        // If obj2's list is empty, obj's list stays as it is.
        UnsafeAccess.putObject(obj, j, size > 0 ? list : fieldList);
    }

    public static <E> SliceableList<E> getFieldList(Object obj, long j) {
        return (SliceableList) UnsafeAccess.getObject(obj, j);
    }
}
