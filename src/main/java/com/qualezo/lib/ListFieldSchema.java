package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends MemoryAccessor {
    /**
     * The class Collections.unmodifiableList returns for a random-access list. It is used to spot
     * lists already wrapped.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldSchema(MessageInfo2 messageInfo) {
        super(null);
    }

    /**
     * Freezes the list at offset. ManagedList uses makeImmutable, flag-based lists clear their
     * flag, and other lists get wrapped. Already wrapped lists are left as they are.
     */
    @Override
    public final void clearField(Object message, long offset) {
        List list = (List)SystemFlags.getObject(message, offset);
        if (list instanceof ManagedList) {
            list = ((ManagedList)list).makeImmutable();
        } else if (!unmodifiableListClass.isAssignableFrom(list.getClass())) {
            if (list instanceof RandomAccessList && list instanceof MutableIntList) {
                MutableArrayList mutableList = (MutableArrayList)list;
                if (mutableList.mutable) {
                    mutableList.mutable = false;
                }

                // Flag-based lists are frozen in place, so nothing is written back.
                return;
            }

            list = Collections.unmodifiableList(list);
        } else {
            return;
        }

        SystemFlags.putObject(message, offset, list);
    }

    /**
     * Appends the list at offset in other to the one in message, first replacing a target that
     * cannot be written.
     */
    @Override
    public final <E> void putField(Object message, Object other, long offset) {
        List otherList = (List)SystemFlags.getObject(other, offset);
        int size = otherList.size();
        List list = (List)SystemFlags.getObject(message, offset);
        Object copy;
        if (list.isEmpty()) {
            // An empty target is replaced by a new writable list sized for the incoming items.
            if (list instanceof ManagedList) {
                list = new ArrayBackedList(size);
            } else if (list instanceof RandomAccessList && list instanceof MutableIntList) {
                list = ((MutableIntList)list).mutableCopyWithCapacity(size);
            } else {
                list = new ArrayList(size);
            }

            SystemFlags.putObject(message, offset, list);
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            copy = new ArrayList(list.size() + size);
            ((ArrayList)copy).addAll(list);
            SystemFlags.putObject(message, offset, copy);
            list = (List) copy;
        } else if (list instanceof LazyList) {
            copy = new ArrayBackedList(list.size() + size);
            ((ArrayBackedList)copy).addAll(((ArrayBackedList)copy).items.size(), (LazyList) list);
            SystemFlags.putObject(message, offset, copy);
            list = (List) copy;
        } else if (list instanceof RandomAccessList && list instanceof MutableIntList && !((MutableArrayList) list).mutable) {
            list = ((MutableIntList)list).mutableCopyWithCapacity(list.size() + size);
            SystemFlags.putObject(message, offset, list);
        }

        size = list.size();
        int otherSize = otherList.size();
        if (size > 0 && otherSize > 0) {
            list.addAll(otherList);
        }

        if (size > 0) {
            otherList = list;
        }

        SystemFlags.putObject(message, offset, otherList);
    }
}
