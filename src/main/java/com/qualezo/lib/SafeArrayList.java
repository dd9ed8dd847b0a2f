package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collection;

/** ArrayList that takes a null collection in addAll as empty, so optional parts can be added unchecked. */
public class SafeArrayList<E> extends ArrayList<E> {
    @Override
    public boolean addAll(Collection<? extends E> items) {
        return items != null && super.addAll(items);
    }
}
