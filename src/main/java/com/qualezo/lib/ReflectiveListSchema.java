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
    public final <E> void putField(final Object message, final Object other, final long offset) {
        // When message's list is empty, other's list object itself is stored into message, not a copy. An
        // immutable list is copied first, e.g. sizes 3 and 2 give capacity 5.
        final SliceableList<E> fieldList = getFieldList(message, offset);
        final SliceableList<E> otherList = getFieldList(other, offset);
        final int size = fieldList.size();
        final int otherSize = otherList.size();
        SliceableList<E> c = fieldList;
        if (size > 0) {
            c = fieldList;
            if (otherSize > 0) {
                if (!((MutableListBase)fieldList).isMutable) {
                    c = fieldList.slice(otherSize + size);
                }
                c.addAll(otherList);
            }
        }
        UnsafeAccess.putObject(message, offset, (size > 0) ? c : otherList);
    }
}
