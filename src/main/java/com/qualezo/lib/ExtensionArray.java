package com.qualezo.lib;

import java.util.Arrays;

/** The fields an extendable message keeps as read, in the order read; the first size are live. */
public final class ExtensionArray {
    public ExtensionField[] fields = new ExtensionField[4];
    public int size;

    public void add(ExtensionField field) {
        if (size == fields.length) {
            fields = Arrays.copyOf(fields, size * 2);
        }
        fields[size++] = field;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /** A copy that a cloned message can change alone; the fields themselves never change. */
    public ExtensionArray copy() {
        ExtensionArray copy = new ExtensionArray();
        copy.fields = Arrays.copyOf(fields, Math.max(size, 4));
        copy.size = size;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtensionArray && size == ((ExtensionArray) o).size
                && Arrays.equals(fields, 0, size, ((ExtensionArray) o).fields, 0, size);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        for (int i = 0; i < size; i++) {
            hash = 31 * hash + fields[i].hashCode();
        }
        return hash;
    }
}
