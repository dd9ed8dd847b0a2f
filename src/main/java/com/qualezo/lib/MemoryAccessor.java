/*
 * Abstract accessor that clears a field, or stores a value into one, located in a target object by
 * a raw offset. Two shared instances, one ListFieldSchema and one FieldListMerger, are created
 * once when the class loads.
 */
package com.qualezo.lib;

public abstract class MemoryAccessor {

    public static final MemoryAccessor unsafeAccessor;

    public static final MemoryAccessor safeAccessor;

    static {
        unsafeAccessor = new ListFieldSchema(null);
        safeAccessor = new FieldListMerger(null);
    }

    public MemoryAccessor(EmptyMarker token) {
    }

    public abstract void clearField(final Object target, long offset);

    public abstract <L> void putField(final Object target, final Object source, long offset);

}
