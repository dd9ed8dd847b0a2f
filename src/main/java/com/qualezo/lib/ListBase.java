package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds an ordered list of items and hands out a read-only view of it.
 */
public class ListBase {
    public final List<Object> items = new ArrayList<Object>();

    public final void add(Object item) {
        items.add(item);
    }

    public final boolean remove(Object item) {
        return items.remove(item);
    }

    public final int size() {
        return items.size();
    }

    public final Object get(int index) {
        return items.get(index);
    }

    public final List<Object> asList() {
        return Collections.unmodifiableList(items);
    }
}
