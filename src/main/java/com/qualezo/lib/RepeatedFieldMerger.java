package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merges and freezes repeated list fields that are addressed by raw field offset through
 * UnsafeMemory.
 */
public final class RepeatedFieldMerger extends ListFieldHandler {
    public static final Class<?> unmodifiableListClass = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public RepeatedFieldMerger(AccessMarker pOut) {
        super(null);
    }

    @Override
    public final <E> void mergeList(Object target, Object inArray, long offset) {
        List targetList;
        List<E> target2 = (List) UnsafeMemory.getObject(inArray, offset);
        int size2 = target2.size();
        List<E> list = (List) UnsafeMemory.getObject(target, offset);
        if (list.isEmpty()) {
            List newList;
            if (list instanceof TextList) {
                newList = new TextArrayList(size2);
            } else {
                newList = new ArrayList<>(size2);
            }
            targetList = newList;
            UnsafeMemory.putObject(target, offset, (List) targetList);
        } else if (unmodifiableListClass.isAssignableFrom(list.getClass())) {
            ArrayList<E> arrayList = new ArrayList<>(list.size() + size2);
            arrayList.addAll(list);
            targetList = arrayList;
            UnsafeMemory.putObject(target, offset, (List) targetList);
        } else if (list instanceof ReadOnlyTextList) {
            TextArrayList textList = new TextArrayList(list.size() + size2);
            // Inserting at items.size() puts the copied entries at the end.
            textList.addAll(textList.items.size(), (ReadOnlyTextList) list);
            targetList = textList;
            UnsafeMemory.putObject(target, offset, (List) targetList);
        } else {
            targetList = list;
        }
        int size3 = targetList.size();
        int size4 = target2.size();
        // An empty target is not appended to. Line 540 stores the source list object itself, so
        // both objects then share it.
        if (size3 > 0 && size4 > 0) {
            targetList.addAll(target2);
        }
        if (size3 > 0) {
            UnsafeMemory.putObject(target, offset, (List) targetList);
        } else {
            UnsafeMemory.putObject(target, offset, (List) target2);
        }
    }

    @Override
    public final void makeImmutable(Object inThing, long offset) {
        List<?> unmodifiableList;
        List<Object> uselessList = (List) UnsafeMemory.getObject(inThing, offset);
        if (uselessList instanceof TextList) {
            unmodifiableList = ((TextList) uselessList).unmodifiableView();
        } else if (!unmodifiableListClass.isAssignableFrom(uselessList.getClass())) {
            unmodifiableList = Collections.unmodifiableList(uselessList);
        } else {
            return;
        }
        UnsafeMemory.putObject(inThing, offset, (List) unmodifiableList);
    }
}
