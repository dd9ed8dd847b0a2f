package com.qualezo.lib;

public final class ReflectiveListSchema extends ListSchema
{
    public ReflectiveListSchema(final ListSchemaToken token) {
        super(null);
    }
    
    public static <E> ProtoList<E> getFieldList(final Object o, final long n) {
        // Reads the list stored at raw field offset n; n must be that field's offset.
        return (ProtoList<E>)UnsafeAccess.getObject(o, n);
    }
    
    @Override
    public final void makeImmutable(final Object o, final long n) {
        ((MutableListFlag)getFieldList(o, n)).mutable = false;
    }
    
    @Override
    public final <E> void mergeLists(final Object o, final Object o2, final long n) {
        // When o's list is empty, o2's list object itself is stored into o, not a copy. An
        // immutable list is copied first, e.g. sizes 3 and 2 give capacity 5.
        final ProtoList<E> fieldList = getFieldList(o, n);
        final ProtoList<E> fieldList2 = getFieldList(o2, n);
        final int size = fieldList.size();
        final int size2 = fieldList2.size();
        ProtoList<E> c = fieldList;
        if (size > 0) {
            c = fieldList;
            if (size2 > 0) {
                if (!((MutableListFlag)fieldList).mutable) {
                    c = (ProtoList<E>)fieldList.copyWithCapacity(size2 + size);
                }
                c.addAll(fieldList2);
            }
        }
        UnsafeAccess.putObject(o, n, (size > 0) ? c : fieldList2);
    }
}
