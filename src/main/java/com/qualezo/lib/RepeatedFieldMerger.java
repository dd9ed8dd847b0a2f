/*
 * Works on List fields of other objects, each located by a raw offset and read and written through
 * UnsafeAccess. putField merges the list at an offset in one object into the list at the same
 * offset in another. It copies the target first when the target is frozen or is a lazy-string
 * list. clearField freezes a field's list.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merges and freezes repeated list fields that are addressed by raw field offset through
 * UnsafeAccess.
 */
public final class RepeatedFieldMerger extends MemoryAccessor {
    /**
     * Runtime class of the JDK wrapper around an unmodifiable empty list. isAssignableFrom against
     * it detects fields that already hold such a wrapper.
     */
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public RepeatedFieldMerger(EmptyMarker pOut) {
        super(null);
    }

    @Override
    public final <E> void putField(Object target, Object inArray, long offset) {
        List targetList;
        List<E> sourceList = (List) UnsafeAccess.getObject(inArray, offset);
        int size2 = sourceList.size();
        List<E> list = (List) UnsafeAccess.getObject(target, offset);
        if (list.isEmpty()) {
            List newList;
            if (list instanceof ProtoList2) {
                newList = new LazyStringArrayList(size2);
            } else {
                newList = new ArrayList<>(size2);
            }
            targetList = newList;
            UnsafeAccess.putObject(target, offset, targetList);
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            ArrayList<E> arrayList = new ArrayList<>(list.size() + size2);
            arrayList.addAll(list);
            targetList = arrayList;
            UnsafeAccess.putObject(target, offset, targetList);
        } else if (list instanceof ProtoList2) {
            LazyStringArrayList textList = new LazyStringArrayList(list.size() + size2);
            // Inserting at list.size() puts the copied entries at the end.
            textList.addAll(textList.list.size(), (ProtoList2) list);
            targetList = textList;
            UnsafeAccess.putObject(target, offset, targetList);
        } else {
            targetList = list;
        }
        // If the target is still empty here, the field ends up holding the source list object
        // itself, not a copy. Example: merging [a, b] into an empty field leaves both objects
        // sharing one list.
        int size3 = targetList.size();
        int size4 = sourceList.size();
        if (size3 > 0 && size4 > 0) {
            targetList.addAll(sourceList);
        }
        if (size3 > 0) {
            UnsafeAccess.putObject(target, offset, targetList);
        } else {
            UnsafeAccess.putObject(target, offset, (List) sourceList);
        }
    }

    @Override
    public final void clearField(Object inThing, long offset) {
        List<?> unmodifiableList;
        List<Object> uselessList = (List) UnsafeAccess.getObject(inThing, offset);
        // Lazy-string lists are frozen through asList. Other lists are wrapped unless they are
        // already an unmodifiable wrapper, in which case the method returns without writing.
        if (uselessList instanceof ProtoList2) {
            unmodifiableList = ((ProtoList2) uselessList).asList();
        } else if (!unmodifiableListClass.isAssignableFrom(uselessList.getClass())) {
            unmodifiableList = Collections.unmodifiableList(uselessList);
        } else {
            return;
        }
        UnsafeAccess.putObject(inThing, offset, (List) unmodifiableList);
    }
}
