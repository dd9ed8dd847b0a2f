package com.qualezo.lib;

public final class ReflectiveListSchema extends MemoryAccessor
{
    public ReflectiveListSchema(final EmptyMarker token) {
        super(null);
    }
    
    public static <E> SliceableList<E> getFieldList(final Object o, final long n) {
        // Reads the list stored at raw field offset n; n must be that field's offset.
        return (SliceableList<E>)UnsafeAccess.getObject(o, n);
    }
    
    @Override
    public final void clearField(final Object o, final long n) {
        ((MutableListBase)getFieldList(o, n)).isMutable = false;
    }
    
    @Override
    public final <E> void putField(final Object o, final Object o2, final long n) {
        // When o's list is empty, o2's list object itself is stored into o, not a copy. An
        // immutable list is copied first, e.g. sizes 3 and 2 give capacity 5.
        final SliceableList<E> fieldList = getFieldList(o, n);
        final SliceableList<E> fieldList2 = getFieldList(o2, n);
        final int size = fieldList.size();
        final int size2 = fieldList2.size();
        SliceableList<E> c = fieldList;
        if (size > 0) {
            c = fieldList;
            if (size2 > 0) {
                if (!((MutableListBase)fieldList).isMutable) {
                    c = fieldList.slice(size2 + size);
                }
                c.addAll(fieldList2);
            }
        }
        UnsafeAccess.putObject(o, n, (size > 0) ? c : fieldList2);
    }
}
