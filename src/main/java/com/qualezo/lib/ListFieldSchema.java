/*
 * Handles list-valued message fields by raw offset through UnsafeAccess. clearField freezes the
 * stored list, and putField merges another message's list into this one. Both methods recognize
 * ProtoList2, MutableListBase with its isMutable flag, and lists already wrapped by
 * Collections.unmodifiableList. Any other list is treated as a plain mutable list.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldSchema extends MemoryAccessor {
    /**
     * Class of the JDK's unmodifiable wrapper for random-access lists, used to spot lists that an
     * earlier clearField already wrapped.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldSchema(EmptyMarker messageInfo) {
        super(null);
    }

    /**
     * Freezes the list at offset. a string list gives its unmodifiable view, flag-based lists clear their
     * flag, and other lists get wrapped. Already wrapped lists are left as they are.
     */
    @Override
    public final void clearField(Object message, long offset) {
        List list = (List)UnsafeAccess.getObject(message, offset);
        if (list instanceof ProtoList2) {
            list = ((ProtoList2)list).asList();
        } else if (!unmodifiableListClass.isAssignableFrom(list.getClass())) {
            if (list instanceof MutableListBase) {
                MutableListBase mutableList = (MutableListBase)list;
                if (mutableList.isMutable) {
                    mutableList.isMutable = false;
                }

                return;
            }

            list = Collections.unmodifiableList(list);
        } else {
            return;
        }

        UnsafeAccess.putObject(message, offset, list);
    }

    @Override
    public final <E> void putField(Object message, Object other, long offset) {
        List otherList = (List)UnsafeAccess.getObject(other, offset);
        int size = otherList.size();
        List list = (List)UnsafeAccess.getObject(message, offset);
        Object copy;
        // An empty target is replaced with a fresh mutable list of the matching kind, sized for
        // the incoming elements.
        if (list.isEmpty()) {
            if (list instanceof ProtoList2) {
                list = new LazyStringArrayList(size);
            } else if (list instanceof MutableListBase) {
                list = ((MutableListBase)list).slice(size);
            } else {
                list = new ArrayList(size);
            }

            UnsafeAccess.putObject(message, offset, list);
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            copy = new ArrayList(list.size() + size);
            ((ArrayList)copy).addAll(list);
            UnsafeAccess.putObject(message, offset, copy);
            list = (List) copy;
        } else if (list instanceof ProtoList2) {
            copy = new LazyStringArrayList(list.size() + size);
            ((LazyStringArrayList)copy).addAll(((LazyStringArrayList)copy).list.size(), (ProtoList2) list);
            UnsafeAccess.putObject(message, offset, copy);
            list = (List) copy;
        } else if (list instanceof MutableListBase && !((MutableListBase) list).isMutable) {
            list = ((MutableListBase)list).slice(list.size() + size);
            UnsafeAccess.putObject(message, offset, list);
        }

        size = list.size();
        int otherSize = otherList.size();
        // The size is taken before appending, and elements are appended only when both sides are
        // non-empty.
        if (size > 0 && otherSize > 0) {
            list.addAll(otherList);
        }

        // A target that held elements keeps the merged list; otherwise the other message's list
        // object itself is stored in the target field. Example: target [] and other [x] leave the
        // target referencing other's list, while target [a] and other [x] leave [a, x].
        if (size > 0) {
            otherList = list;
        }

        UnsafeAccess.putObject(message, offset, otherList);
    }
}
